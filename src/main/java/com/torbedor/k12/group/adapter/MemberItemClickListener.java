/*
 * Forwards a tap on a member row to the adapter's listener with that row's member, and does
 * nothing when no listener is set.
 */
package com.torbedor.k12.group.adapter;

import android.view.View;

import com.torbedor.k12.group.model.CircleMember;

final class MemberItemClickListener implements View.OnClickListener {
	private CircleMember member;
	private CircleMemberAdapter adapter;

	MemberItemClickListener(CircleMemberAdapter adapter, CircleMember member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.clickListener != null) {
			adapter.clickListener.onMemberItemClick(member);
		}
	}
}
