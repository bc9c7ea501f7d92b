/*
 * Handles each news-page response for one filter tab of NewsListPresenter. On success it records
 * the page cursor in the presenter's shared page map, builds the tabs from the first filter list
 * received, resets the tab's loading flags and hands the items to the view. On failure it shows
 * the full error view only when no page has ever loaded; otherwise it marks the tab and shows the
 * reason as a toast.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupNewsBean;
import com.torbedor.k12.group.ui.layout.NewsTabHelper;

final class NewsListFetchCallback implements FetchCallback<GroupNewsBean> {

    private NewsListPresenter presenter;
    private int filterId;
    private int pageSize;
    private boolean isLoadMore;
    /**
     * loadListData passes its isRefreshOnCreate argument here. It is forwarded as the clear flag
     * of updateListView, separate from the cache flag sent with the request.
     */
    private boolean clearCache;

    NewsListFetchCallback(NewsListPresenter presenter,int id,int size,boolean isLoadMore,boolean clearCache) {
        this.presenter = presenter;
        this.filterId = id;
        this.pageSize = size;
        this.isLoadMore = isLoadMore;
        this.clearCache = clearCache;
    }

    @Override
    public void onFetchSuccess(GroupNewsBean data, boolean fromCache) {
        if (presenter.isViewAttached()) {
            presenter.getView().setSwipeLayoutRefreshing(false);
            if (data == null) {
                // An empty page map means no tab has loaded yet, so the whole screen shows the
                // error view.
                if (presenter.data.mPageMap.isEmpty()) {
                    presenter.getView().showErrorView();
                }
            } else {
                data.setOwner(presenter.data.mCircleOwner);

                if(data.pager != null){
                    presenter.data.mPageMap.put(filterId, data.pager);
                }
                // Filters are taken only while the presenter has none, so the tabs are built from
                // the first successful response.
                if(presenter.data.mFilters == null){
                    presenter.data.mFilters = data.filter;
                    presenter.applyFilters(data.filter);
                }
                NewsTabHelper helper = presenter.getView().getTab(filterId);
                if(helper != null){
                    helper.setHasLoadData(true);
                    helper.setFirstLoadSuccess(true);
                    helper.setIsLoadingData(false);
                    helper.setIsLoadingMoreError(false);
                    helper.setIsLoadMore(false);

                    if(data.pager != null){
                        // With the page size of 20 used by loadListData, a page of 13 items, or no
                        // list at all, marks the end of data.
                        helper.setIsNoMoreData(data.list == null || data.list.size() < pageSize);
                    }
                }
                presenter.getView().updateListView(filterId,data.list,isLoadMore,clearCache);
            }
        }
    }

    @Override
    public void onFetchFail(int errorCode, String reason) {
        if (presenter.isViewAttached()) {
            presenter.getView().setSwipeLayoutRefreshing(false);
            if (presenter.data.mPageMap.isEmpty()) {
                presenter.getView().showErrorView();
            } else {
                NewsTabHelper helper = presenter.getView().getTab(filterId);
                if(helper != null){
                    helper.setHasLoadData(true);
                    helper.setIsLoadingData(false);
                    if(isLoadMore){
                        helper.setIsLoadingMoreError(true);
                    }
                    // Updates the tab with no new items and without clearing it.
                    presenter.getView().updateListView(filterId,null,isLoadMore,false);
                }
                if (!TextUtils.isEmpty(reason)) {
                    PluginRely.showToast(reason);
                }
            }
        }
    }
}
