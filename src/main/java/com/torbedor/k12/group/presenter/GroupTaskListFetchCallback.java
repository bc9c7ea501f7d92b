/*
 * Applies one page of group task results to GroupTaskListPresenter and its fragment. A refresh
 * replaces the presenter's shared taskListBody, while a load-more appends the new items and takes
 * the new pager; either way the loading indicators are cleared first. It then works out whether
 * every record is loaded, picks the empty-view and footer states and pushes the list into the task
 * adapter. Failures pick their states by the same load-more flag and show a toast.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.fragment.GroupTaskListFragment;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupTaskListBody;

import java.util.ArrayList;

final class GroupTaskListFetchCallback implements FetchCallback<GroupTaskListBody> {
    private GroupTaskListPresenter presenter;
    /**
     * Set per request; decides whether a result replaces or extends the list and how a failure is
     * shown.
     */
    private boolean loadingMore;

    GroupTaskListFetchCallback(GroupTaskListPresenter presenter, boolean isLoadMore) {
        this.presenter = presenter;
        this.loadingMore = isLoadMore;
    }

    @Override
    public void onFetchSuccess(GroupTaskListBody data, boolean fromCache) {
        if (presenter.isViewAttached()) {
            presenter.getView().setLoadingMore(false);
            presenter.getView().setSwipeLayoutRefreshing(false);
            // A null body only clears the indicators; the current list and views stay as they
            // were.
            if (data == null) {
                return;
            }
            if (!loadingMore) {
                presenter.taskListBody = data;
            } else {
                if (presenter.taskListBody.list == null) {
                    presenter.taskListBody.list = new ArrayList<>();
                }
                if (data.list != null) {
                    presenter.taskListBody.list.addAll(data.list);
                }
                presenter.taskListBody.pager = data.pager;
            }
            // Example: totalRecord 45 with 40 loaded gives false; once the next page brings the
            // count to 45 it gives true. A missing pager counts as all loaded.
            boolean isLoadAll = (presenter.taskListBody.pager == null || presenter.getLoadedTaskCount() >= presenter.taskListBody.pager.totalRecord);
            presenter.getView().setIsNoMoreData(isLoadAll);
            if (presenter.taskListBody != null) {
                // An empty list shows the no-task message with empty code 2 and leaves the adapter
                // untouched.
                if (presenter.taskListBody.list == null || presenter.taskListBody.list.size() == 0) {
                    presenter.getView().bindEmptyView(2, presenter.getView().getString(R.string.tip_group_no_task));
                    presenter.getView().bindFooterViewState(0);
                } else {
                    presenter.getView().bindEmptyView(0,"");
                    if (isLoadAll) {
                        presenter.getView().bindFooterViewState(2);
                    }else {
                        presenter.getView().bindFooterViewState(0);
                    }

                    presenter.getTaskAdapter().setData(presenter.taskListBody.list);
                    presenter.getView().updateData();
                }
            } else {
                presenter.getView().bindEmptyView(1, presenter.getView().getString(R.string.tip_no_Net));
            }
        }
    }

    @Override
    public void onFetchFail(int errorCode, String msg) {
        if (presenter.isViewAttached()) {
            presenter.getView().setSwipeLayoutRefreshing(false);
            presenter.getView().setLoadingMore(false);
            // A failed load-more keeps the list visible and sets footer state 1; a failed refresh
            // shows the no-network empty view instead.
            if (loadingMore) {
                presenter.getView().bindEmptyView(0,"");
                presenter.getView().bindFooterViewState(1);
            } else {
                presenter.getView().bindEmptyView(1,presenter.getView().getString(R.string.tip_no_Net));
                presenter.getView().bindFooterViewState(0);
            }
            // An empty server message falls back to a fixed toast text.
            if(TextUtils.isEmpty(msg)){
                PluginRely.showToast("加载失败，请稍后重试");
            }else {
                PluginRely.showToast(msg);
            }
        }
    }
}
