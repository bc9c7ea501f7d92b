/*
 * Forwards a tap on a member row to the adapter's memberClickListener, along with the CircleMember
 * bound at construction; the tap is dropped if no listener is set.
 */
package com.torbedor.k12.group.adapter;

import android.view.View;

import com.torbedor.k12.group.model.CircleMember;

final class MemberClickListener implements View.OnClickListener {

  private MemberListAdapter adapter;
  private CircleMember      member;

  MemberClickListener(MemberListAdapter adapter, CircleMember member) {
    this.adapter = adapter;
    this.member = member;
  }

  @Override
  public void onClick(View view) {
    if (adapter.memberClickListener != null) {
      adapter.memberClickListener.onMemberItemClick(member);
    }
  }

}
