/*
 * Handles the ban choice in a member's popup menu: it dismisses the popup first, then passes the
 * bound CircleMember to the adapter's memberClickListener, and does nothing more when that
 * listener is unset.
 */
package com.torbedor.k12.group.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.torbedor.k12.group.model.CircleMember;

final class MemberBanListener implements View.OnClickListener {

  private MemberListAdapter adapter;
  private PopupWindow       window;
  private CircleMember      member;

  MemberBanListener(MemberListAdapter adapter, PopupWindow window,
      CircleMember member) {
    this.adapter = adapter;
    this.window = window;
    this.member = member;
  }

  @Override
  public void onClick(View view) {
    window.dismiss();
    if (adapter.memberClickListener != null) {
      adapter.memberClickListener.onMemberBanedClick(member);
    }
  }

}
