/*
 * Handles the reply to a pin or unpin request from the detail screen. A topFlag of 1 means a pin
 * and any other value an unpin. The flag only picks the toast text. The presenter's item is
 * toggled when its id matches the returned id.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.view.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupNewsItem;

final class DetailTopCallback implements FetchCallback<Integer> {
	private NewsDetailPresenter presenter;
	private int topFlag;

	DetailTopCallback(NewsDetailPresenter presenter, int topFlag) {
		this.presenter = presenter;
		this.topFlag = topFlag;
	}

	@Override
	public void onFetchSuccess(Integer obj, boolean cache) {
		if(!presenter.isViewAttached()) {
			return;
		}

		PluginRely.showToast(topFlag == 1 ? "置顶成功" : "取消置顶");
		GroupNewsItem item = presenter.getItemData();

		// The state is toggled rather than set from topFlag, so it relies on the local pin state
		// still matching what was sent. The view is then redrawn and result 1000 set with the
		// presenter's intent.
		if(item.id == obj.intValue()) {
			item.setPinedTop(!item.isPinedTop());

			presenter.getView().notifyDataSetChanged();
			presenter.getView().setResult(1000, presenter.intent);
		}
	}

	@Override
	public void onFetchFail(int code, String msg) {
		if(!presenter.isViewAttached()) {
			return;
		}

		if(TextUtils.isEmpty(msg)) {
			msg = topFlag == 1 ? "置顶失败" : "取消置顶失败";
		}

		PluginRely.showToast(msg);
	}
}
