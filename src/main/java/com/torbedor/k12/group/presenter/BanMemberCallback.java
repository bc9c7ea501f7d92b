/*
 * Handles the server reply to a ban or unban request for one member: it hides the progress dialog,
 * then, if the view is still attached, flips the member's local ban flag and refreshes the list,
 * or shows an error toast.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleMember;

final class BanMemberCallback implements FetchCallback {

	private GroupMemberListPresenter presenter;
	private CircleMember member;

	BanMemberCallback(GroupMemberListPresenter presenter, CircleMember member) {
		this.presenter = presenter;
		this.member = member;
	}

	@Override
	public void onFetchSuccess(Object object, boolean fromCache) {
		PluginRely.hideProgressDialog();

		if (presenter.isViewAttached()) {

			// The flag is toggled from its current state: a banned member is set to 0, and anyone
			// else is set to 1.
			if (member.isBaned()) {
				member.isBan = 0;
				PluginRely.showToast("解除禁言成功");
				presenter.getView().updateData();
			} else {
				member.isBan = 1;
				PluginRely.showToast("禁言成功");
				presenter.getView().updateData();
			}
		}
	}

	@Override
	public void onFetchFail(int errCode, String errMsg) {
		PluginRely.hideProgressDialog();

		if (presenter.isViewAttached()) {
			if (TextUtils.isEmpty(errMsg)) {
				// The view must be a GroupManagerMemberFragment, or this call and the ones above
				// throw.
				PluginRely.showToast(presenter.getView().getResources().getString(R.string.tip_no_Net_toast));
			} else {
				PluginRely.showToast(errMsg);
			}
		}
	}
}
