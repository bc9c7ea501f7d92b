/*
 * Applies one page of the user's own applications to the presenter: a first load replaces the
 * stored body, and a load-more appends the pending list. It then sets the preload count, the
 * no-more-data flag, the empty view and the footer state, and pushes both lists to the adapter.
 * View updates are skipped once the view has detached.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.fragment.GroupMyApplyListFragment;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupApplyListBody;

final class LoadMyApplyListCallback implements FetchCallback<GroupApplyListBody> {

	private MyApplyListPresenter presenter;
	private boolean loadMore;

	LoadMyApplyListCallback(MyApplyListPresenter presenter, boolean loadMore) {
		this.presenter = presenter;
		this.loadMore = loadMore;
	}

	@Override
	public void onFetchSuccess(GroupApplyListBody body, boolean fromCache) {
		if (presenter.isViewAttached()) {
			presenter.getView().setSwipeLayoutRefreshing(false);
			presenter.getView().setLoadingMore(false);
			presenter.getView().setIsNoMoreData(false);

			if (body != null) {

				// Appending needs an existing body; without one, the new body is stored as if this
				// were a first load. doneList is not appended here and is only replaced on a first
				// load.
				if (loadMore && presenter.applyListBody != null) {
					if (body.todoList != null) {
						presenter.applyListBody.todoList.addAll(body.todoList);
					}

				} else {
					presenter.applyListBody = body;
				}

				// A page of fewer than 20 pending items, the page size MyApplyListPresenter
				// requests, marks the end of the list; exactly 20 means another page may follow.
				boolean isNoMoreData = body == null || body.todoList == null || body.todoList.size() < 20;

				// Example: with 3 done items the preload count is 5 + 3 + 2 = 10.
				int preloadCount = 5 + (presenter.applyListBody.doneList == null ? 0 : presenter.applyListBody.doneList.size()) + 2;
				presenter.getView().setPreloadCount(preloadCount);
				presenter.getView().setIsNoMoreData(isNoMoreData);

				if (presenter.applyListBody.getTotalCount() == 0) {
					presenter.getView().bindEmptyView(2, "您还没有申请加入他人的家族");
					presenter.getView().bindFooterViewState(0);
				} else {
					presenter.getView().bindEmptyView(0, "");

					if (isNoMoreData) {
						presenter.getView().bindFooterViewState(2);
					} else {
						presenter.getView().bindFooterViewState(0);
					}
				}

				presenter.getMyApplyListAdapter().setData(presenter.applyListBody.todoList, presenter.applyListBody.doneList);
				presenter.getView().updateData();
			}
		}
	}

	@Override
	public void onFetchFail(int errCode, String errMsg) {
		if (presenter.isViewAttached()) {
			presenter.getView().setSwipeLayoutRefreshing(false);
			presenter.getView().setLoadingMore(false);

			// A failed load-more keeps the rows and moves the error to the footer; a failed first
			// load shows the no-network empty view instead.
			if (loadMore) {
				presenter.getView().bindEmptyView(0, "");
				presenter.getView().bindFooterViewState(1);
			} else {
				presenter.getView().bindEmptyView(1, presenter.getView().getString(R.string.tip_no_Net));
				presenter.getView().bindFooterViewState(0);
			}
		}
		// This toast runs even when the view has detached.
		if (TextUtils.isEmpty(errMsg)) {
			PluginRely.showToast("请求申请列表失败");
		} else {
			PluginRely.showToast(errMsg);
		}
	}

}
