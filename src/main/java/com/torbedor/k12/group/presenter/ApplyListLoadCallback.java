package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupApplyListBody;

final class ApplyListLoadCallback implements FetchCallback<GroupApplyListBody> {

    private GroupOtherApplyListPresenter presenter;

    private boolean loadMore;

    ApplyListLoadCallback(GroupOtherApplyListPresenter presenter, boolean loadMore) {
        this.presenter = presenter;
        this.loadMore = loadMore;
    }


    @Override
    public void onFetchSuccess(GroupApplyListBody response, boolean cacheData) {
        // While the view is detached nothing is touched, including listBody, so a late response is
        // dropped.
        if (presenter.isViewAttached()) {
            // These flags are cleared before the response is checked, so they also end when the
            // response is null.
            presenter.getView().setSwipeLayoutRefreshing(false);
            presenter.getView().setLoadingMore(false);
            presenter.getView().setIsNoMoreData(false);

            if (response != null) {
                if (loadMore && presenter.listBody != null) {
                    if (response.todoList != null) {
                        presenter.listBody.todoList.addAll(response.todoList);
                    }
                } else {
                    presenter.listBody = response;
                }

                // a page holds 20 entries; fewer means the last page was reached
                boolean noMoreData = response == null || response.todoList == null || response.todoList.size() < 20;

                // The preload count is seven plus the number of done entries, so three done
                // entries give 10.
                int userLoadPreCount = 5 + (presenter.listBody.doneList == null ? 0 : presenter.listBody.doneList.size()) + 2;
                presenter.getView().setPreloadCount(userLoadPreCount);
                presenter.getView().setIsNoMoreData(noMoreData);

                // The total count comes from the merged body, not from the latest page alone.
                if (presenter.listBody.getTotalCount() == 0) {
                    presenter.getView().bindEmptyView(2, "群主，暂无他人申请加入您的群组");
                    presenter.getView().bindFooterViewState(0);
                } else {
                    presenter.getView().bindEmptyView(0, "");
                    if (noMoreData) {
                        presenter.getView().bindFooterViewState(2);
                    } else {
                        presenter.getView().bindFooterViewState(0);
                    }
                }

                // The adapter always gets the full merged lists, not just the new page.
                presenter.getMyApplyListAdapter().setData(presenter.listBody.todoList, presenter.listBody.doneList);
                presenter.getView().updateData();
            }
        }
    }

    @Override
    public void onFetchFail(int errCode, String errorMsg) {
        if (presenter.isViewAttached()) {
            presenter.getView().setSwipeLayoutRefreshing(false);
            presenter.getView().setLoadingMore(false);
            // A failed page load keeps the shown data and only changes the footer, while a failed
            // refresh shows the no-network empty view.
            if (loadMore) {
                presenter.getView().bindEmptyView(0, "");
                presenter.getView().bindFooterViewState(1);
            } else {
                presenter.getView().bindEmptyView(1, presenter.getView().getString(R.string.tip_no_Net));
                presenter.getView().bindFooterViewState(0);
            }
        }
        // This toast runs even when the view is detached and falls back to a fixed message when
        // errorMsg is empty.
        PluginRely.showToast(TextUtils.isEmpty(errorMsg) ? "请求申请列表失败" : errorMsg);
    }
}
