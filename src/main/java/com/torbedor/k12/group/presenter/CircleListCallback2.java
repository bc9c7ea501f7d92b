/*
 * Handles the result of a paged circle-list fetch for SelectShareGroupPresenter. It merges each
 * page into presenter.circleListBody, advances presenter.pageIndex, and sets the view's empty,
 * footer and no-more-data states. On success, a first page replaces the stored body, while a later
 * page appends its circles and takes over the new pageInfo. On failure, the refresh flag given at
 * construction decides between keeping the list with footer state 1 and showing the network empty
 * view. A toast follows in either failure case.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleListBody;

import java.util.ArrayList;

final class CircleListCallback2 implements FetchCallback<CircleListBody> {
    private SelectShareGroupPresenter presenter;
    private boolean refresh;

    CircleListCallback2(SelectShareGroupPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }


    @Override
    public void onFetchSuccess(CircleListBody data, boolean isFromCache) {
        // Returns before touching anything once the view is detached, so a late response changes
        // neither pageIndex nor circleListBody.
        if (!presenter.isViewAttached())
            return;
        presenter.getView().setLoadingMore(false);
        if (data == null)
            return;
        // Advances for every non-null response, first pages included.
        presenter.pageIndex += 1;
        // A missing pageInfo or a currentPage of 0 or 1 counts as a fresh first page; for example,
        // currentPage 3 takes the append branch instead.
        boolean prepare = data.pageInfo == null || data.pageInfo.currentPage == 0 || data.pageInfo.currentPage == 1;   // 刷新页设置
        if (prepare) {
            presenter.circleListBody = data;
        } else {
            // The append branch relies on circleListBody already holding an earlier first page; a
            // null list is created so addAll can run.
            if (presenter.circleListBody.circleList == null)
                presenter.circleListBody.circleList = new ArrayList<>();
            if (data.circleList != null) {
                presenter.circleListBody.circleList.addAll(data.circleList);
            }
            presenter.circleListBody.pageInfo = data.pageInfo;
        }
        boolean loadOver = true;
        // For example, currentPage 2 of totalPage 5 leaves loading open, while 5 of 5, or a
        // missing pageInfo, ends it.
        if (presenter.circleListBody.pageInfo == null || presenter.circleListBody.pageInfo.currentPage >= presenter.circleListBody.pageInfo.totalPage) { //总页数为0存在
            loadOver = true;
        } else {
            loadOver = false;
        }
        presenter.getView().setIsNoMoreData(loadOver);
        if (presenter.circleListBody != null) {
            // With circles present, the empty view is cleared and the footer is set to 2 when
            // loading is over, else 0. The whole accumulated list is then handed to the adapter.
            if (presenter.circleListBody.circleList != null && presenter.circleListBody.circleList.size() != 0) {
                presenter.getView().bindEmptyView(0, "");
                if (loadOver) {
                    presenter.getView().bindFooterViewState(2);
                } else {
                    presenter.getView().bindFooterViewState(0);
                }
                presenter.getCircleAdapter().setData(presenter.circleListBody.circleList);
                presenter.getView().updateData();
            } else {//当前页无数据
                presenter.getView().bindEmptyView(2,
                        presenter.getView().getString(R.string.tip_no_created_circle));
                presenter.getView().bindFooterViewState(0);
            }
        } else {//加载失败
            presenter.getView().bindEmptyView(1,
                    presenter.getView().getString(R.string.tip_no_Net));
            presenter.getView().bindFooterViewState(0);
        }
    }

    @Override
    public void onFetchFail(int errCode, String errMsg) {
        if (presenter.isViewAttached()) {
            presenter.getView().setLoadingMore(false);
            if (refresh) {
                presenter.getView().bindEmptyView(0, "");
                presenter.getView().bindFooterViewState(1);
            } else {
                presenter.getView().bindEmptyView(1,
                        presenter.getView().getString(R.string.tip_no_Net));
                presenter.getView().bindFooterViewState(0);
            }
        }
        // Runs even when the view is detached; an empty errMsg falls back to a fixed retry text.
        if (TextUtils.isEmpty(errMsg)) {
            PluginRely.showToast("加载失败，请稍后重试");
        } else {
            PluginRely.showToast(errMsg);
        }

    }
}
