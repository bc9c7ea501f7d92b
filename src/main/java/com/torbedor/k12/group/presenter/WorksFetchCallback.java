/*
 * Merges one page of works into GroupWorksManagerPresenter's shared data and paging fields, then
 * tells the view whether more pages remain. Each instance is tied to the page it was created for.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.GroupWorksBody;
import com.torbedor.k12.group.listener.FetchCallback;

final class WorksFetchCallback implements FetchCallback<GroupWorksBody> {
    private GroupWorksManagerPresenter presenter;
    private int page;

    WorksFetchCallback(GroupWorksManagerPresenter aPresenter, int aPage) {
        presenter = aPresenter;
        page = aPage;
    }

    @Override
    public final void onFetchSuccess(GroupWorksBody result, boolean fromCache) {
        if (presenter.isViewAttached()) {
            if (!fromCache) {
                // A cached result never marks the load as successful; only a network result does.
                presenter.loadSuccess = true;
            }
            presenter.data.total = result.total;
            presenter.data.limitDays = result.limitDays;
            // Page 1 replaces the list, so repeated deliveries for it do not duplicate items,
            // while later pages append.
            if (page == 1) {// 第一页
                presenter.currentPage = 1;
                presenter.data.list.clear();
                if (result.list != null) {
                    presenter.data.list.addAll(result.list);
                }
            } else {
                presenter.currentPage = page;
                if (result.list != null) {
                    presenter.data.list.addAll(result.list);
                }
            }
            // For example, with a total of 45 and pages of 20, pages 1 and 2 give 20 and 40 items,
            // so more remain. Page 3 brings the count to 45 and noMore becomes true.
            boolean noMore = presenter.data.list.size() >= presenter.data.total;
            presenter.getView().updateView(presenter.data.list, noMore);
        }
    }

    @Override
    public final void onFetchFail(int code, String msg) {
        if (presenter.isViewAttached()) {
            presenter.getView().setSwipeLayoutRefreshing(false);
            // An empty list shows the full error view. When items are already on screen, a failed
            // later page sets footer state 1, and a failed first page shows only a toast and keeps
            // the items.
            if (presenter.data.list == null || presenter.data.list.size() == 0) {
                presenter.getView().showErrorView();
            } else {
                if (page > 1) {
                    presenter.getView().bindFooterViewState(
                            1);
                } else {
                    PluginRely.showToast(TextUtils.isEmpty(msg) ? "加载失败，请稍后重试" : msg);
                }
            }
        }
    }
}
