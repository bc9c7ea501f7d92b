/*
 * Applies one task-list response to the presenter and its view. On success it replaces or extends
 * the presenter's shared taskList, decides from the pager whether more pages remain, and picks the
 * empty-view and footer states. On failure it clears the loading indicators and shows a toast. The
 * isLoadMore flag set at construction selects between first-page and next-page behaviour.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupTaskListBody;

import java.util.ArrayList;

final class GroupTaskListCallback implements FetchCallback<GroupTaskListBody> {
    private GroupTaskListPresenter presenter;
    /**
     * When true, the response is appended to the existing list and a failure is reported in the
     * footer. When false, the response replaces the list and a failure is reported in the empty
     * view.
     */
    private boolean isLoadMore;

    GroupTaskListCallback(GroupTaskListPresenter presenter, boolean isLoadMore) {
        this.presenter = presenter;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public final void onFetchSuccess(GroupTaskListBody taskListBody, boolean isLocal) {
        // Results that arrive after the view detaches are dropped, so taskList is left unchanged.
        if (presenter.isViewAttached()) {
            // Both spinners are cleared first so neither stays on, and a null body stops here with
            // only this reset.
            presenter.getView().setLoadingMore(false);
            presenter.getView().setSwipeLayoutRefreshing(false);
            if (taskListBody != null) {
                // a fresh load replaces the list, a load-more appends to it
                if (!isLoadMore) {
                    presenter.taskList = taskListBody;
                } else {
                    // The existing list may be null, so it is created before appending.
                    if (presenter.taskList.list == null) {
                        presenter.taskList.list = new ArrayList<>();
                    }
                    if (taskListBody.list != null) {
                        presenter.taskList.list.addAll(taskListBody.list);
                    }
                    // Only the pager is taken from the new page, so paging totals follow the
                    // latest response.
                    presenter.taskList.pager = taskListBody.pager;
                }

                boolean isAllDateLoaded = false;
                // Everything counts as loaded when there is no pager or the loaded count reaches
                // totalRecord. For example, 20 of 20 ends paging, while 20 of 45 keeps it open.
                if (presenter.taskList.pager == null || presenter.getLoadedCount() >= presenter.taskList.pager.totalRecord) {
                    isAllDateLoaded = true;
                }
                presenter.getView().setIsNoMoreData(isAllDateLoaded);

                if (presenter.taskList != null) {
                    if (presenter.taskList.list != null && presenter.taskList.list.size() != 0) {
                        presenter.getView().bindEmptyView(0, "");
                        // The footer gets state 2 once all items are loaded and 0 otherwise. The
                        // adapter then receives the whole accumulated list before the view
                        // refreshes.
                        if (isAllDateLoaded) {
                            presenter.getView().bindFooterViewState(2);
                        } else {
                            presenter.getView().bindFooterViewState(0);
                        }
                        presenter.getTaskAdapter().setData(presenter.taskList.list);
                        presenter.getView().updateData();
                    } else {
                        // An empty result shows the no-task tip instead of binding the adapter.
                        presenter.getView().bindEmptyView(2, presenter.getView().getString(R.string.tip_group_no_task));
                        presenter.getView().bindFooterViewState(0);
                    }
                } else {
                    presenter.getView().bindEmptyView(1, presenter.getView().getString(R.string.tip_no_Net));
                }
            }
        }
    }

    @Override
    public final void onFetchFail(int errorCode, String errorMsg) {
        if (presenter.isViewAttached()) {
            presenter.getView().setSwipeLayoutRefreshing(false);
            presenter.getView().setLoadingMore(false);
            // A failed load-more keeps the rows already shown and marks the footer with state 1. A
            // failed first load switches to the no-network empty view instead.
            if (isLoadMore) {
                presenter.getView().bindEmptyView(0, "");
                presenter.getView().bindFooterViewState(1);
            } else {
                presenter.getView().bindEmptyView(1, presenter.getView().getString(R.string.tip_no_Net));
                presenter.getView().bindFooterViewState(0);
            }

            // A fixed fallback message is shown when no error text arrives.
            if (TextUtils.isEmpty(errorMsg)) {
                PluginRely.showToast("请求数据失败");
            } else {
                PluginRely.showToast(errorMsg);
            }
        }
    }
}
