/*
 * Receives each page of task detail requested by GroupTaskDetailPresenter.loadData and writes it
 * back into the presenter's shared fields. Cached results replace the detail directly. Network
 * results either replace it or, for load-more, append their feed to the existing one. Both paths
 * clear the presenter's loading flag, which ends loadData's guard.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupTaskDetail;

final class TaskDetailCallback implements FetchCallback<GroupTaskDetail> {
    private GroupTaskDetailPresenter presenter;
    private int pageSize;
    private boolean loadMore;
    private boolean refresh;

    TaskDetailCallback(GroupTaskDetailPresenter presenter, int pageSize, boolean loadMore,
            boolean refresh) {
        this.presenter = presenter;
        this.pageSize = pageSize;
        this.loadMore = loadMore;
        this.refresh = refresh;
    }

    @Override
    public void onFetchSuccess(GroupTaskDetail taskDetail, boolean fromDB) {
        // Cleared before the attach check so that a detached view cannot leave the presenter
        // refusing later loads.
        presenter.loading = false;
        if (!presenter.isViewAttached()) {
            return;
        }
        presenter.getView().setIsLoadMore(false);
        if (taskDetail != null) {
            taskDetail.setOwner(presenter.owner);
        }

        if (fromDB) {
            if (taskDetail != null) {
                presenter.taskDetail = taskDetail;
                presenter.getView()
                       .updateView(presenter.taskDetail, false, presenter.hasMore, 0);
            }
            if (taskDetail != null && taskDetail.pager != null) {
                // hasMore is recomputed only when the response carries a pager. A missing feed
                // counts as more; otherwise a full page means more. With pageSize 20, 20 items
                // give true and 7 give false.
                presenter.hasMore =
                        taskDetail.feed == null || taskDetail.feed.size() >= pageSize;
            }
        } else {
            //网络返回的数据
            presenter.getView().setSwipeLayoutRefreshing(false);
            if (taskDetail != null) {
                if (taskDetail.pager != null) {
                    presenter.hasMore =
                            taskDetail.feed == null || taskDetail.feed.size() >= pageSize;
                }
                // A missing task info is treated as a finished task.
                if (taskDetail.taskInfo == null || taskDetail.taskInfo.isFinished()) {
                    taskDetail.setTaskFinished();
                }

                if (loadMore) {
                    presenter.taskDetail.pager = taskDetail.pager;
                    // Index of the last row before appending. With 20 items already loaded this is
                    // 19, and it is passed to the view as the start of the change.
                    int startSize = presenter.taskDetail.feed.size() - 1;
                    presenter.taskDetail.addAll(taskDetail.feed);
                    presenter.getView()
                           .updateView(presenter.taskDetail, true, presenter.hasMore,
                                   startSize);
                } else {
                    presenter.taskDetail = taskDetail;
                    presenter.getView()
                           .updateView(presenter.taskDetail, false, presenter.hasMore, 0);
                }
            } else {
                // A null network result: load-more shows the footer error. A first load shows the
                // error view only when nothing is on screen; otherwise the existing data stays and
                // the progress dialog is hidden.
                if (loadMore) {
                    presenter.getView().showFootError();
                } else {
                    if (presenter.taskDetail== null) {
                        presenter.getView().showErrorView();
                    } else {
                        presenter.getView().hideProgressDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onFetchFail(int error, String errString) {
        presenter.loading = false;
        if (!presenter.isViewAttached()) {
            return;
        }
        presenter.getView().setSwipeLayoutRefreshing(false);
        presenter.getView().setIsLoadMore(false);
        if(loadMore) {
            presenter.getView().showFootError();
        }
        else{
            if (presenter.taskDetail == null) {
                presenter.getView().showErrorView();
            } else {
                presenter.getView().hideProgressDialog();
            }
        }
        // Only a refresh adds a toast; first loads and load-more rely on the error views above.
        if (refresh) {
            PluginRely.showToast("刷新数据失败");
        }
        presenter.getView().updatePullRefreshEnable();
    }

}
