/*
 * Receives a page of other users' join applications and rebuilds the list screen from it. A fresh
 * load replaces the presenter's applyList, while a load-more appends only the new pending entries
 * to the existing pending list and keeps the handled list from earlier. It then decides whether
 * paging has ended, sets the preload threshold, picks the empty-view and footer states, and pushes
 * both lists to the shared adapter. On failure, states are chosen by whether the request was a
 * load-more, and a toast is shown for every failure.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupApplyListBody;

/**
 * 他人申请列表
 */
class OtherApplyListCallback implements FetchCallback<GroupApplyListBody> {
    private OtherApplyPresenter presenter;
    /**
     * True for a next-page request. It mirrors the flag that loadOtherApplyList passed in.
     */
    private boolean loadmore;

    OtherApplyListCallback(OtherApplyPresenter p, boolean l) {
        this.presenter = p;
        this.loadmore = l;
    }

    @Override
    public void onFetchSuccess(GroupApplyListBody groupApplyListBody, boolean fromCache) {
        if (presenter.isViewAttached()) {
            // The refresh and load-more indicators are cleared first, so they stop even when the
            // body is null.
            presenter.getView().setSwipeLayoutRefreshing(false);
            presenter.getView().setLoadingMore(false);
            presenter.getView().setIsNoMoreData(false);

            if (groupApplyListBody != null) {
                // If no page was loaded before, a load-more falls back to replacing applyList, so
                // applyList is non-null for the code below.
                if (loadmore && presenter.applyList != null) {
                    if (groupApplyListBody.todoList != null) presenter.applyList.todoList.addAll(groupApplyListBody.todoList);
                } else {
                    presenter.applyList = groupApplyListBody;
                }

                // Pages are requested 20 at a time, so fewer than 20 pending entries marks the
                // last page. For example, a reply with 13 entries ends paging, while one with 20
                // keeps it open.
                boolean isLoadAll = groupApplyListBody == null || groupApplyListBody.todoList == null || groupApplyListBody.todoList.size() < 20;

                // Preload threshold is 5 + 2 plus the handled count. For example, 3 handled
                // applications give 10, and a null handled list gives 7.
                int firstVisibleVisibleItem = 5;
                int lastVisibleVisibleItem = firstVisibleVisibleItem + 2;
                if (presenter.applyList.doneList == null) {
                    lastVisibleVisibleItem += 0;
                } else {
                    lastVisibleVisibleItem += presenter.applyList.doneList.size();
                }
                presenter.getView().setPreloadCount(lastVisibleVisibleItem);

                presenter.getView().setIsNoMoreData(isLoadAll);
                // An empty total shows the empty view and the neutral footer. Otherwise the footer
                // reflects whether paging ended.
                if (presenter.applyList.getTotalCount() == 0) {
                    presenter.getView().bindEmptyView(2, "族长，暂无他人申请加入您的家族");
                    presenter.getView().bindFooterViewState(0);
                } else {
                    presenter.getView().bindEmptyView(0, "");

                    //加载完则显示
                    if (isLoadAll) {
                        presenter.getView().bindFooterViewState(2);
                    } else {
                        presenter.getView().bindFooterViewState(0);
                    }
                }
                presenter.getMyApplyListAdapter().setData(presenter.applyList.todoList, presenter.applyList.doneList);
                presenter.getView().updateData();
            }

        }
    }

    @Override
    public void onFetchFail(int errCode, String errMsg) {
        if (presenter.isViewAttached()) {
            presenter.getView().setSwipeLayoutRefreshing(false);
            presenter.getView().setLoadingMore(false);

            // A failed next page keeps the rows on screen and changes only the footer. A failed
            // first load shows the no-network empty view.
            if (loadmore) {
                presenter.getView().bindEmptyView(0, "");
                presenter.getView().bindFooterViewState(1);
            } else {
                presenter.getView().bindEmptyView(1, presenter.getView().getString(R.string.tip_no_Net));
                presenter.getView().bindFooterViewState(0);


            }
        }
        if (TextUtils.isEmpty(errMsg)) {
            PluginRely.showToast("请求申请列表失败");
        } else {
            PluginRely.showToast(errMsg);
        }
    }

}
