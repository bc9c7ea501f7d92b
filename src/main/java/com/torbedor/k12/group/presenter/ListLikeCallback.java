/*
 * Handles the reply to a like or unlike request from one tab of the list screen. The item captured
 * at construction only picks the toast text. The change itself is made by searching that tab's
 * list in the view for the id the server returns.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.view.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupNewsItem;

import java.util.List;

final class ListLikeCallback implements FetchCallback<Integer> {
	private int tabIndex;
	private GroupNewsItem item;
	private NewsListPresenter presenter;

	ListLikeCallback(NewsListPresenter presenter, GroupNewsItem item, int tabIndex) {
		this.presenter = presenter;
		this.item = item;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onFetchSuccess(Integer obj, boolean cache) {
		if(!presenter.isViewAttached()) {
			return;
		}

		PluginRely.showToast(item.isLiked() ? "取消点赞成功" : "点赞成功");
		// The list is read from the view, not the presenter, so tabIndex must match a tab the view
		// holds. A null or empty list ends the update after the toast.
		List<GroupNewsItem> data = presenter.getView().getListData(tabIndex);

		if(data == null || data.size() == 0) return;

		// Only the first entry with a matching id is toggled and redrawn by its position. With no
		// match, nothing changes.
		for(int i = 0; i < data.size(); i++) {
			GroupNewsItem eachItem = data.get(i);

			if(eachItem.id == obj.intValue()) {
				eachItem.setLiked(!eachItem.isLiked());
				presenter.getView().notifyItemDataChanged(tabIndex, i);
				break;
			}
		}
	}

	@Override
	public void onFetchFail(int code, String msg) {
		if(!presenter.isViewAttached()) {
			return;
		}

		// A null or empty message falls back to a default based on the captured item's like state.
		if(TextUtils.isEmpty(msg)) {
			msg = item.isLiked() ? "取消点赞失败" : "点赞失败";
		}

		PluginRely.showToast(msg);
	}
}
