/*
 * Handles the outcome of deleting a news item from its detail screen. On success it sets a deleted
 * flag on the presenter's intent, returns that intent with result code 1001 and closes the screen.
 * On failure it only shows a toast.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.view.FetchCallback;

final class DetailDeleteCallback implements FetchCallback<String> {
	private NewsDetailPresenter presenter;

	DetailDeleteCallback(NewsDetailPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onFetchSuccess(String obj, boolean cache) {
		// Both callbacks stop here once the view is detached, so a late reply never touches a
		// closed screen.
		if(!presenter.isViewAttached()) {
			return;
		}

		presenter.intent.putExtra("news_deleted", true);
		presenter.getView().setResult(1001, presenter.intent);
		presenter.getView().finish();
	}

	@Override
	public void onFetchFail(int code, String msg) {
		if(!presenter.isViewAttached()) {
			return;
		}

		PluginRely.showToast(TextUtils.isEmpty(msg) ? "删除失败" : msg);
	}
}
