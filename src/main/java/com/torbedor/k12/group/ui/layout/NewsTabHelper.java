/*
 * Builds and holds one tab page of a filtered news list: an inflated container with a recycler, an
 * empty/error view, a publish button and a load-more footer. It does no loading itself; the owner
 * sets the loading, no-more, load-more-error and first-success flags and the page counters, then
 * calls updateFootContent to choose which of the empty view, list and footer states are shown.
 * User actions come back as integer codes through NewsTabClickListener: 1 retries load-more, 2
 * retries the first load and 3 asks to publish.
 */
package com.torbedor.k12.group.ui.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.HolderRecyclerAdapter;
import com.torbedor.k12.group.model.bean.GroupNewsBean;
import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.ui.widget.LoadMoreFooterView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

public final class NewsTabHelper implements View.OnClickListener, EmptyView.OnViewClickListener, LoadMoreFooterView.ErrorViewClickListener{

    private SuperRecycleView recyclerView;
    private View itemView;
    private TextView publishButton;
    private EmptyView emptyView;

    private LoadMoreFooterView footerView;

    /**
     * Flags written only by the owner through setters; here they are only read by
     * updateFootContent or passed on to the recycler.
     */
    private boolean hasLoadData = false;
    private boolean loadingData = false;
    private boolean noMoreData = false;
    /**
     * Decides, when the list is empty and not loading, between the no-data tip and the error view.
     */
    private boolean firstLoadSuccess = false;


    private boolean loadingMore = false;
    private boolean loadingMoreError = false;


    /**
     * Page and count bookkeeping kept for the owner; nothing in this class reads these values.
     */
    private int totalPage = 0;
    private int totalDataCount = 0;
    private int currentPage = 0;
    private GroupNewsBean.GroupFilter filter;

    private NewsTabClickListener newsTabClickListener;

    public NewsTabHelper(Context context, GroupNewsBean.GroupFilter filter, HolderRecyclerAdapter<GroupNewsItem> adapter) {
        this.filter = filter;

        itemView = View.inflate(context, R.layout.layout_news_tab_recycler, null);
        recyclerView = (SuperRecycleView)itemView.findViewById(R.id.super_recycler_view);
        publishButton = (TextView) itemView.findViewById(R.id.news_publish_button);
        emptyView = (EmptyView)itemView.findViewById(R.id.empty_view);
        // The empty view starts in its loading state until the first updateFootContent call.
        emptyView.loading();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // No item animator, so adapter changes show without change animations.
        recyclerView.setItemAnimator(null);

        footerView = new LoadMoreFooterView(context);
        // Full width and a fixed 50dp height for the footer row.
        footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, GroupUtil.dipToPixel(context, 50)));
        footerView.setErrorStr("加载失败，点击重试");
        footerView.setNoMoreStr("没有更多了");
        recyclerView.addFooterView(footerView);
        recyclerView.setAdapter(adapter);

        publishButton.setOnClickListener(this);
        emptyView.setOnViewClickListener(this);
        footerView.setOnErrorViewClickListener(this);
    }

    public SuperRecycleView getRecyclerView() {
        return recyclerView;
    }

    public View getItemView() {
        return itemView;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalDataCount() {
        return totalDataCount;
    }

    public void setTotalDataCount(int totalDataCount) {
        this.totalDataCount = totalDataCount;
    }

    public boolean isLoadingData() {
        return loadingData;
    }

    public void setIsLoadingMoreError(boolean error) {
        loadingMoreError = error;
    }

    public boolean isLoadingMoreError() {
        return loadingMoreError;
    }

    public void setIsLoadingData(boolean loadingData) {
        this.loadingData = loadingData;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public boolean isHasLoadData() {
        return hasLoadData;
    }

    public void setIsNoMoreData(boolean noMoreData) {
        // Mirrored into the recycler as well as kept here.
        getRecyclerView().setIsNoMoreData(noMoreData);
        this.noMoreData = noMoreData;
    }

    public void setHasLoadData(boolean hasLoadData) {
        this.hasLoadData = hasLoadData;
    }

    public boolean isFirstLoadSuccess() {
        return firstLoadSuccess;
    }

    public void setFirstLoadSuccess(boolean firstLoadSuccess) {
        this.firstLoadSuccess = firstLoadSuccess;
    }

    public GroupNewsBean.GroupFilter getFilter() {
        return filter;
    }

    /**
     * Reads the filter directly, so the filter given to the constructor must not be null when this
     * or getId is called.
     */
    public String getTitle() {
        return filter.name;
    }

    public int getId() {
        return filter.id;
    }

    public void setOnNewsTabClickListener(NewsTabClickListener listener) {
        newsTabClickListener = listener;
    }

    public void setIsLoadMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        // Like setIsNoMoreData, the state is passed on to the recycler as well as kept here.
        recyclerView.setLoadingMore(loadingMore);
    }

    public boolean isLoadMore() {
        return loadingMore;
    }


    @Override
    public void onClick(View v) {
        if (v == publishButton) {
            if (newsTabClickListener != null) {
                newsTabClickListener.onNewsTabClick(3);
            }
        } else if (v == emptyView.getErrorView()) {
            emptyView.loading();
            if (newsTabClickListener != null) {
                newsTabClickListener.onNewsTabClick(2);
            }
        }
    }


    @Override
    public void onErrorViewClick() {
        // The footer switches to loading before code 1 reaches the owner, so the retry shows
        // progress even before new data arrives.
        footerView.showLoadingView();
        if (newsTabClickListener != null) {
            newsTabClickListener.onNewsTabClick(1);
        }
    }


    /**
     * Call after each load result and flag change. An empty adapter shows the empty view: loading
     * if a load is running, the no-data tip after a successful first load, else the error view. A
     * non-empty adapter shows the list, and the footer checks no-more before error, so with both
     * flags set it shows the no-more state.
     */
    public void updateFootContent() {
        boolean isEmpty = recyclerView.getOriginAdapter().getItemCount() == 0;

        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // On an empty page the publish button is visible only for the filter with id 0; other
            // filters keep its space with INVISIBLE, while a non-empty list removes it with GONE.
            publishButton.setVisibility(filter != null && filter.id == 0 ? View.VISIBLE : View.INVISIBLE);

            if (isLoadingData()) {
                emptyView.loading();
            } else {
                if (firstLoadSuccess) {
                    emptyView.setNoDataTip("动态内容，空空如也", R.drawable.default_pic_no_data);
                    emptyView.loadSuccess(true);
                } else {
                    emptyView.loadError();
                }
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            publishButton.setVisibility(View.GONE);

            if (isNoMoreData()) {
                footerView.showNoMoreView();
            } else if (isLoadingMoreError()) {
                footerView.showErrorView();
            } else {
                footerView.showLoadingView();
            }
        }
    }

    /**
     * Receives the action codes 1, 2 and 3 described above.
     */
    public interface NewsTabClickListener {

        void onNewsTabClick(int tabType);
    }

}
