/*
 * Builds the view for one tab of group news items. It inflates a layout and wires a recycler view,
 * a footer and an empty view. It also holds paging and loading flags that callers set through
 * setters. updateFootContent reads those flags and the adapter's item count to decide what to
 * show: the empty view in its loading, no-data or error state, or the list with its footer in its
 * no-more, error or loading state. Clicks on the publish button, the empty view's error view and
 * the footer's error view go to one OnNewsTabClickListener as an int click type.
 */
package com.torbedor.k12.group.ui.layout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.HolderRecyclerAdapter;
import com.torbedor.k12.group.model.bean.GroupNewsBean;
import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.ui.widget.FooterView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.CommonUtil;

/**
 * 动态详情
 * 用于显示一个Table里的所有【动态】信息
 */

public final class NewsTabView implements View.OnClickListener, EmptyView.OnViewClickListener, FooterView.OnErrorViewClickListener {

    /**
     * Only set and read by callers; no logic in this class consults it.
     */
    private boolean hasLoadData = false;
    /**
     * 当前页面是否正在进行数据请求
     */
    private boolean loadingData = false;

    /**
     * Checked first in updateFootContent's list branch, so it outranks loadingMoreError there.
     */
    private boolean noMoreData = false;

    private boolean loadingMoreError = false;
    /**
     * When the list is empty and not loading, true shows the no-data tip and false shows the error
     * state.
     */
    private boolean firstLoadSuccess = false;

    /**是否正在加载下一页数据*/
    private boolean loadMore = false;

    private View itemView;
    private EmptyView emptyView;
    private SuperRecycleView recyclerView;
    private FooterView footerView;

    /**
     * Stored for callers only; nothing here derives or reads these values.
     */
    private int totalPage = 0,totalDataCount = 0;
    private int currentPage = 0;

    private TextView publishButton;

    private GroupNewsBean.GroupFilter filter;

    private OnNewsTabClickListener newsTabClickListener;

    public NewsTabView(Context context, GroupNewsBean.GroupFilter filter, HolderRecyclerAdapter<GroupNewsItem> adapter) {
        this.filter = filter;

        itemView = View.inflate(context, R.layout.layout_news_tab_recycler, null);

        recyclerView =  (SuperRecycleView)itemView.findViewById(R.id.super_recycler_view);
        publishButton = (TextView)itemView.findViewById(R.id.news_publish_button);

        emptyView = (EmptyView) itemView.findViewById(R.id.empty_view);
        // Starts in the loading state, so the tab shows progress until updateFootContent first
        // runs.
        emptyView.loading();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With no item animator, item updates change the rows without animation.
        recyclerView.setItemAnimator(null);
        footerView = new FooterView(context);
        // The footer spans the full width and is 50dp tall, converted to pixels for this context.
        footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, CommonUtil.dipToPixel(context, 50)));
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

    public void setIsLoadingMoreError(boolean loadingMoreError){
        this.loadingMoreError = loadingMoreError;
    }

    public boolean isLoadingMoreError(){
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

    /**
     * Updates both the recycler view and the field, so the scroll-side state and
     * updateFootContent's check agree.
     */
    public void setIsNoMoreData(boolean noMoreData) {
        this.getRecyclerView().setIsNoMoreData(noMoreData);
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
     * getTitle and getId read the filter directly, so unlike updateFootContent they need a
     * non-null filter.
     */
    public String getTitle(){
        return filter.name;
    }

    public int getId(){
        return filter.id;
    }

    public void setOnNewsTabClickListener(OnNewsTabClickListener newsTabClickListener){
        this.newsTabClickListener = newsTabClickListener;
    }

    /**
     * Mirrors the flag into the recycler view, as setIsNoMoreData does.
     */
    public void setIsLoadMore(boolean loadMore){
        this.loadMore = loadMore;
        recyclerView.setLoadingMore(loadMore);
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. A publish click sends CLICK_TYPE_PUBLISH. A click on the
        // error view first puts the empty view back into loading, then sends
        // CLICK_TYPE_TRY_REFRESH.
        if(v == publishButton){
            if(newsTabClickListener != null){
                newsTabClickListener.onNewsTabClick(OnNewsTabClickListener.CLICK_TYPE_PUBLISH);
            }
        }else if(v == emptyView.getErrorView()){
            emptyView.loading();
            if(newsTabClickListener != null){
                newsTabClickListener.onNewsTabClick(OnNewsTabClickListener.CLICK_TYPE_TRY_REFRESH);
            }
        }
    }

    @Override
    public void onErrorViewClick() {
        footerView.showLoadingView();
        if(newsTabClickListener != null){
            newsTabClickListener.onNewsTabClick(OnNewsTabClickListener.CLICK_TYPE_TRY_LOAD_MORE);
        }
    }

    public void updateFootContent() {
        // An adapter count of zero picks the empty-view branch, whatever the paging flags say.
        boolean showEmptView = recyclerView.getOriginAdapter().getItemCount() == 0;
        if (showEmptView) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // Shown only when the filter exists and its id is 0. Otherwise it is INVISIBLE and
            // keeps its layout space, while the list branch uses GONE.
            publishButton.setVisibility(filter != null && filter.id == 0 ? View.VISIBLE : View.INVISIBLE);
            // Loading outranks firstLoadSuccess. For example, loadingData true with
            // firstLoadSuccess false still shows loading, not the error.
            if (loadingData) {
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

            // No-more outranks error, which outranks loading. With noMoreData and loadingMoreError
            // both true, the footer shows the no-more view.
            if(isNoMoreData()){
                footerView.showNoMoreView();
            }else if(isLoadingMoreError()){
                footerView.showErrorView();
            }else{
                footerView.showLoadingView();
            }
        }
    }

    /**
     * The constants are the only click types this class passes to onNewsTabClick.
     */
    public interface OnNewsTabClickListener{

        public static final int CLICK_TYPE_TRY_LOAD_MORE = 1;
        public static final int CLICK_TYPE_TRY_REFRESH = 2;
        public static final int CLICK_TYPE_PUBLISH = 3;

        /**
         * 在动态tab里的点击事件
         */
        public void onNewsTabClick(int clickType);
    }
}
