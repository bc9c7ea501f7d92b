/*
 * Closes the member popup and reports the bound member as the target of the ban entry to the
 * adapter's listener.
 */
package com.torbedor.k12.group.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.torbedor.k12.group.model.CircleMember;

final class BanClickListener implements View.OnClickListener {
	private PopupWindow popupWindow;
	private CircleMember member;
	private CircleMemberAdapter adapter;

	BanClickListener(CircleMemberAdapter adapter, PopupWindow popupWindow, CircleMember member) {
		this.adapter = adapter;
		this.popupWindow = popupWindow;
		this.member = member;
	}

	@Override
	public final void onClick(View v) {
		popupWindow.dismiss();
		// The listener is read at click time, so one set after the menu opened still receives the
		// call.
		if (adapter.clickListener != null) {
			adapter.clickListener.onMemberBanedClick(member);
		}
	}
}
