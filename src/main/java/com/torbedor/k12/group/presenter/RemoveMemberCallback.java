/*
 * On a successful remove request, it drops the member from the presenter's list, decrements the
 * record and member totals, rebinds the list and notifies watchers with the circle id and the new
 * member count; a failure shows a toast.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.pop.item.Watcher;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleMember;

final class RemoveMemberCallback implements FetchCallback {

	private GroupMemberListPresenter presenter;
	private CircleMember member;

	RemoveMemberCallback(GroupMemberListPresenter presenter, CircleMember member) {
		this.presenter = presenter;
		this.member = member;
	}

	@Override
	public void onFetchSuccess(Object object, boolean fromCache) {
		PluginRely.hideProgressDialog();

		if (presenter.isViewAttached()) {
			PluginRely.showToast("移除成功");
			// Removes the first element equal to member.
			presenter.memberListBody.memberList.remove(member);
			// The > 0 checks keep the totals from going negative.
			if(presenter.memberListBody.pageInfo != null && presenter.memberListBody.pageInfo.totalRecord > 0){
				presenter.memberListBody.pageInfo.totalRecord --;
			}
			// The list header shows circleInfo.memberTotal first, so it has to follow too.
			if(presenter.memberListBody.circleInfo != null && presenter.memberListBody.circleInfo.memberTotal > 0){
				presenter.memberListBody.circleInfo.memberTotal --;
			}
			
			// Rebinding only after every counter has changed lets the list show the new totals.
			presenter.bindMemberData();

			Bundle bdBundle = new Bundle();
			bdBundle.putInt("g_changeType", 5);
			bdBundle.putString("circleId", presenter.circleId);
			// Taken after the list and totals are updated.
			bdBundle.putInt("memberCount", presenter.getMemberCount());
			Watcher.getInstance().notifyWatcher(146, bdBundle);

		}
	}

	@Override
	public void onFetchFail(int errCode, String errMsg) {
		PluginRely.hideProgressDialog();

		if (presenter.isViewAttached()) {
			if (TextUtils.isEmpty(errMsg)) {
				PluginRely.showToast("移除失败");
			} else {
				PluginRely.showToast(errMsg);
			}
		}
	}
}
