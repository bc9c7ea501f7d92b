/*
 * Applies a task-detail fetch result to the presenter's shared state (loading, taskDetail,
 * hasMore) and tells the view what to show. Cached data replaces taskDetail. Network data either
 * replaces it or, for a load-more request, appends its feed to it. Failures and null results
 * choose between a footer error, a full error view, or hiding the progress dialog.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupTaskDetail;

final class TaskDetailFetchCallback implements FetchCallback<GroupTaskDetail> {
    /**
     * The requested page length; a page with fewer feed items than this sets hasMore to false.
     */
    private int pageSize;
    private boolean loadMore;
    private boolean toastOnFail;

    TaskDetailFetchCallback(GroupTaskDetailPresenter presenter, int pageSize, boolean loadMore, boolean toastOnFail) {
        this.presenter = presenter;
        this.pageSize = pageSize;
        this.loadMore = loadMore;
        this.toastOnFail = toastOnFail;
    }

    private GroupTaskDetailPresenter presenter;

    @Override
    public void onFetchSuccess(GroupTaskDetail data, boolean fromCache) {
        // The flag is cleared before the attached check, so it resets even when no view is
        // attached.
        presenter.loading = false;
        if (presenter.isViewAttached()) {
            presenter.getView().setIsLoadMore(false);
            if (data != null) {
                data.setOwner(presenter.owner);
            }
            if (fromCache) {
                if (data != null) {
                    presenter.taskDetail = data;
                    presenter.getView().updateView(presenter.taskDetail, false, presenter.hasMore, 0);
                }
                if (data != null && data.pager != null) {
                    // This runs after updateView, so the cached view receives the previous
                    // hasMore. A null feed keeps it true; with a pageSize of 10, a page of 7 items
                    // sets it to false.
                    presenter.hasMore = data.feed == null || data.feed.size() >= pageSize;
                }
            } else {
                presenter.getView().setSwipeLayoutRefreshing(false);
                if (data != null) {
                    if (data.pager != null) {
                        presenter.hasMore = data.feed == null || data.feed.size() >= pageSize;
                    }
                    if (data.taskInfo == null || data.taskInfo.isFinished()) {
                        data.setTaskFinished();
                    }
                    if (loadMore) {
                        presenter.taskDetail.pager = data.pager;
                        // Load-more expects taskDetail and its feed to be non-null already. The
                        // offset is the last index before appending: 5 existing items give 4.
                        int offset = presenter.taskDetail.feed.size() - 1;
                        presenter.taskDetail.addAll(data.feed);
                        presenter.getView().updateView(presenter.taskDetail, true, presenter.hasMore, offset);
                    } else {
                        presenter.taskDetail = data;
                        presenter.getView().updateView(presenter.taskDetail, false, presenter.hasMore, 0);
                    }

                } else {
                    // A null network result is handled like a failure: load-more shows the footer
                    // error, a first load shows the error view, and otherwise the existing content
                    // stays.
                    if (loadMore) {
                        presenter.getView().showFootError();
                    } else if (presenter.taskDetail == null) {
                        presenter.getView().showErrorView();
                    } else {
                        presenter.getView().hideProgressDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onFetchFail(int errorno, String message) {
        presenter.loading = false;
        if (presenter.isViewAttached()) {
            presenter.getView().setSwipeLayoutRefreshing(false);
            presenter.getView().setIsLoadMore(false);
            if (loadMore) {
                presenter.getView().showFootError();
            } else if (presenter.taskDetail == null) {
                presenter.getView().showErrorView();
            } else {
                presenter.getView().hideProgressDialog();
            }
            // Only the failure path toasts, and only when the caller asked for it.
            if (toastOnFail) {
                PluginRely.showToast("刷新数据失败");
            }
            presenter.getView().updatePullRefreshEnable();
        }
    }

}
