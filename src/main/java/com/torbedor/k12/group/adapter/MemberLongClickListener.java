/*
 * On a long press, opens MemberListAdapter's option menu for the bound member at the touch
 * position that the holder's memberLayout recorded through getDownX and getRawY. It returns true,
 * so the long press counts as consumed.
 */
package com.torbedor.k12.group.adapter;

import android.view.View;

import com.torbedor.k12.group.holder.MemberHolder;
import com.torbedor.k12.group.model.CircleMember;

final class MemberLongClickListener implements View.OnLongClickListener {

  private MemberListAdapter adapter;
  private CircleMember      member;
  private MemberHolder      holder;

  MemberLongClickListener(MemberListAdapter adapter, MemberHolder holder,
      CircleMember member) {
    this.adapter = adapter;
    this.holder = holder;
    this.member = member;
  }

  @Override
  public boolean onLongClick(View view) {
    MemberListAdapter.showOptionMenu(adapter, view, holder.memberLayout.getDownX(),
        holder.memberLayout.getRawY(), member);
    return true;
  }

}
