/*
 * Handles the reply to a like or unlike request sent from the detail screen. The item captured at
 * construction only chooses the toast text. The presenter's current item is the one that gets
 * changed, and only when its id equals the id the request returns.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.view.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupNewsItem;

final class DetailLikeCallback implements FetchCallback<Integer> {
	private NewsDetailPresenter presenter;
	private GroupNewsItem item;

	DetailLikeCallback(NewsDetailPresenter presenter, GroupNewsItem item) {
		this.presenter = presenter;
		this.item = item;
	}

	@Override
	public void onFetchSuccess(Integer obj, boolean cache) {
		if(!presenter.isViewAttached()) {
			return;
		}

		// The text is chosen from the like state before the flip below, so a liked item reports a
		// successful unlike.
		PluginRely.showToast(item.isLiked() ? "取消点赞成功" : "点赞成功");
		GroupNewsItem newsItem = presenter.getItemData();

		// On a match the local like state is toggled, the view redrawn, and result 1002 with the
		// presenter's intent set for the caller.
		if(newsItem.id == obj.intValue()) {
			newsItem.setLiked(!newsItem.isLiked());

			presenter.getView().notifyDataSetChanged();
			presenter.getView().setResult(1002, presenter.intent);
		}
	}

	@Override
	public void onFetchFail(int code, String msg) {
		if(!presenter.isViewAttached()) {
			return;
		}

		// A null or empty server message falls back to a default chosen by the captured item's
		// like state.
		if(TextUtils.isEmpty(msg)) {
			msg = item.isLiked() ? "取消点赞失败" : "点赞失败";
		}

		PluginRely.showToast(msg);
	}
}
