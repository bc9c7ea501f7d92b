package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.GroupApplyListBody;
import com.torbedor.k12.group.view.FetchCallback;

final class MyApplyListCallback implements FetchCallback<GroupApplyListBody> {

    private MyApplyListPresenter presenter;

    /**
     * Decides whether a success appends to the stored body or replaces it, and whether a failure
     * is shown in the footer or in the empty view.
     */
    private boolean isRefresh;

    MyApplyListCallback(MyApplyListPresenter presenter, boolean isRefresh) {
        this.presenter = presenter;
        this.isRefresh = isRefresh;
    }

    @Override
    public final void onFetchSuccess(GroupApplyListBody response, boolean fromCache) {
        // Nothing is stored or shown while the view is detached, so a response that arrives then
        // is dropped.
        if (presenter.isViewAttached()) {
            presenter.getView().setSwipeLayoutRefreshing(false);
            presenter.getView().setLoadingMore(false);
            // Indicators are cleared before the null check, so a null response still stops the
            // spinners and the loading state.
            presenter.getView().setIsNoMoreData(false);

            if (response == null) {
                return;
            }

            if (isRefresh && presenter.applyListBody != null) {
                if (response.todoList != null) {
                    presenter.applyListBody.todoList.addAll(response.todoList);
                }
            } else {
                presenter.applyListBody = response;
            }

            boolean isNoMoreData = (response == null || response.todoList == null || response.todoList.size() < 20);
            int doneCount = presenter.applyListBody.doneList == null ? 0 : presenter.applyListBody.doneList.size();
            // The preload count is the done-list size plus 7, so 3 done items give 10.
            presenter.getView().setPreloadCount(doneCount + 5 + 2);
            presenter.getView().setIsNoMoreData(isNoMoreData);

            // A zero total shows empty view 2 with footer state 0. Otherwise the empty view is
            // hidden and the footer shows state 2 only when there is no more data.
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

    @Override
    public final void onFetchFail(int errorCode, String errorMsg) {
        if (presenter.isViewAttached()) {
            presenter.getView().setSwipeLayoutRefreshing(false);
            presenter.getView().setLoadingMore(false);
            if (isRefresh) {
                presenter.getView().bindEmptyView(0, "");
                presenter.getView().bindFooterViewState(1);
            } else {
                presenter.getView().bindEmptyView(1,
                        presenter.getView().getString(R.string.tip_no_Net));
                presenter.getView().bindFooterViewState(0);
            }
        }
        // The toast is shown even when the view is detached. A null or empty message falls back to
        // a fixed text.
        if (TextUtils.isEmpty(errorMsg)) {
            PluginRely.showToast("请求申请列表失败");
        } else {
            PluginRely.showToast(errorMsg);
        }
    }
}
