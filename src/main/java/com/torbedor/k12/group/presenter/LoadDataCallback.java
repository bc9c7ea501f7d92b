/*
 * Receives one page of task detail for TaskDetailPresenter and writes the result back into the
 * presenter's shared loading, hasMore and taskDetail fields. The flags captured at construction
 * decide the path. Cached data is shown as-is. A fresh first page replaces the detail, and a
 * load-more page is appended. Failures and null data show either a footer error or a full error
 * view.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.bean.GroupTaskDetail;
import com.torbedor.k12.group.view.FetchCallback;

final class LoadDataCallback implements FetchCallback<GroupTaskDetail> {

    private TaskDetailPresenter presenter;
    /**
     * The page size requested by the presenter, used only to decide whether another page may
     * exist.
     */
    private int pageSize;
    private boolean refresh;
    private boolean loadMore;

    LoadDataCallback(TaskDetailPresenter presenter, int pageSize, boolean isLoadMore, boolean isRefresh) {
        this.presenter = presenter;
        this.pageSize = pageSize;
        this.loadMore = isLoadMore;
        this.refresh = isRefresh;
    }


    @Override
    public void onFetchSuccess(GroupTaskDetail data, boolean isCache) {

        // Cleared before the attach check so a detached view never leaves loadData blocked by a
        // stale flag.
        presenter.loading = false;

        if (!presenter.isViewAttached()) {
            return;
        }

        presenter.getView().setIsLoadMore(false);

        if (data != null) {
            data.setOwner(presenter.owner);
        }

        if (isCache) {
            if (data != null) {
                presenter.taskDetail = data;
                // The view is drawn with the old hasMore value, since the cache branch recomputes
                // hasMore only afterwards.
                presenter.getView().updateView(presenter.taskDetail, false, presenter.hasMore,0);
            }


            if (data != null && data.pager != null) {
                // A full page means more may follow. With pageSize 20, a feed of 20 gives true and
                // a feed of 12 gives false. A null feed also gives true.
                presenter.hasMore = data.feed == null || data.feed.size() >= pageSize;
            }
        } else {

            presenter.getView().setSwipeLayoutRefreshing(false);

            if (data != null) {

                if (data.pager != null) {
                    presenter.hasMore = data.feed == null || data.feed.size() >= pageSize;
                }

                // A missing taskInfo is treated as a finished task.
                if (data.taskInfo == null || data.taskInfo.isFinished()) {
                    data.setTaskFinished();
                }

                if (loadMore) {

                    presenter.taskDetail.pager = data.pager;

                    // Taken before appending so the view knows where the new items start. With 20
                    // existing items, lastIndex is 19.
                    int lastIndex = presenter.taskDetail.feed.size() - 1;

                    presenter.taskDetail.addAll(data.feed);
                    presenter.getView().updateView(presenter.taskDetail, true, presenter.hasMore,lastIndex);

                } else {
                    presenter.taskDetail = data;
                    presenter.getView().updateView(presenter.taskDetail, false, presenter.hasMore,0);
                }

            } else {
                // A fresh reply with no data is handled like a failure.
                if (loadMore) {
                    presenter.getView().showFootError();
                } else {
                    if (presenter.taskDetail != null) {
                        presenter.getView().hideProgressDialog();
                    } else {
                        presenter.getView().showErrorView();
                    }
                }
            }
        }
    }

    @Override
    public void onFetchFail(int code, String msg) {
        presenter.loading = false;

        if (!presenter.isViewAttached()) {
            return;
        }

        presenter.getView().setSwipeLayoutRefreshing(false);
        presenter.getView().setIsLoadMore(false);

        if (loadMore) {
            presenter.getView().showFootError();
        } else {
            // If an earlier detail is still shown, only the progress dialog is dismissed, and the
            // stale content stays visible.
            if (presenter.taskDetail != null) {
                presenter.getView().hideProgressDialog();
            } else {
                presenter.getView().showErrorView();
            }
        }

        if (refresh) {
            PluginRely.showToast("刷新数据失败");
        }

        presenter.getView().updatePullRefreshEnable();
    }
}
