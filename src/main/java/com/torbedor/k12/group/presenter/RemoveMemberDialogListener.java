/*
 * Dialog footer listener that asks the presenter to remove its member only when the confirm event
 * arrives; other events, including cancel, do nothing.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.k12.group.model.CircleMember;

final class RemoveMemberDialogListener implements IDefaultFooterListener {

	private GroupMemberListPresenter presenter;
	private CircleMember member;

	RemoveMemberDialogListener(GroupMemberListPresenter presenter, CircleMember member) {
		this.presenter = presenter;
		this.member = member;
	}

	@Override
	public void onEvent(int type, Object object) {
		// 1: cancel, 11: confirm
		if (type != 1) {
			// Any type other than 1 and 11 also falls through here without action.
			Boolean done = type == 11;
			if (done.booleanValue()) {
				presenter.removeMember(member);
			}
		}
	}
}
