/*
 * Handles circle-detail fetch results for GroupDetailPresenter, storing them in its circleDetail
 * field and pushing them to the view. Cached results only update the screen, while network results
 * also stop the refresh spinner and broadcast group info through Watcher.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.pop.item.Watcher;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleDetail;

final class CircleDetailCallback2 implements FetchCallback<CircleDetail> {

	private GroupDetailPresenter presenter;
	private boolean refresh;
	
	CircleDetailCallback2(GroupDetailPresenter presenter, boolean refresh) {
		this.presenter = presenter;
		this.refresh = refresh;
	}
	
	@Override
	public void onFetchSuccess(CircleDetail result, boolean cache) {
		// Results can arrive after the view detaches, and then nothing is touched.
		if (!presenter.isViewAttached())
			return;
		if(cache) {
			// A null cached result leaves the screen as it is.
			if(result == null)
				return;
			else {
				presenter.circleDetail = result;
			}
		} else {
			presenter.getView().setSwipeLayoutRefreshing(false);
			// A network result replaces the stored detail even when it is null.
			presenter.circleDetail = result;
			if(presenter.circleDetail != null && presenter.circleDetail.groupInfo != null){
				Bundle bundle = new Bundle();
				bundle.putInt("g_changeType",
						4);
				bundle.putString("circleId", presenter.circleId);
				bundle.putString("remark", presenter.circleDetail.groupInfo.getRemark());
				bundle.putString("circleName", presenter.circleDetail.groupInfo.circleName);
				bundle.putInt("tag", presenter.circleDetail.groupInfo.tag);
				bundle.putString("tagName", presenter.circleDetail.groupInfo.tagName);
				bundle.putString("inviteCode", presenter.circleDetail.groupInfo.invitationCode);
				bundle.putInt("memberCount", presenter.circleDetail.groupInfo.memberCount);
				bundle.putInt("memberMaxCount", presenter.circleDetail.groupInfo.memberMaxCount);
				Watcher.getInstance().notifyWatcher(
					146, bundle);
			}
		}
		presenter.getView().updateView(presenter.circleDetail);
	}

	@Override
	public void onFetchFail(int errCode, String message) {
		if (!presenter.isViewAttached())
			return;
		presenter.getView().setSwipeLayoutRefreshing(false);

		// Keeps earlier loaded content, such as a cached detail, instead of showing the error
		// view.
		if(presenter.circleDetail == null) {
			presenter.getView().showErrorView();
		}

		// The refresh flag only decides whether this failure toast appears.
		if (refresh)
			PluginRely.showToast("刷新数据失败");

	}

}
