/*
 * Handles the reply to a delete request made from the news list screen. On success it shows a
 * toast, asks the presenter to reload every filter tab, and sets an OK result for the caller. On
 * failure it shows the server message or a default.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.view.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupNewsBean;

final class ListDeleteCallback implements FetchCallback<String> {
	private NewsListPresenter presenter;

	ListDeleteCallback(NewsListPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onFetchSuccess(String obj, boolean cache) {
		if(!presenter.isViewAttached()) {
			return;
		}

		PluginRely.showToast("删除成功");

		// A null filter list skips every refresh, but the OK result below is still set.
		if(presenter.getData().mFilters != null) {
			for(GroupNewsBean.GroupFilter filter : presenter.getData().mFilters) {
				presenter.refreshData(filter.id);//删除后刷新所有列表
			}
		}

		presenter.getView().setResult(Activity.RESULT_OK);
	}

	@Override
	public void onFetchFail(int code, String msg) {
		if(!presenter.isViewAttached()) {
			return;
		}

		PluginRely.showToast(TextUtils.isEmpty(msg) ? "删除失败" : msg);
	}
}
