/*
 * Scroll listener for SuperRecycleView that keeps its state in the view's fields. It records the
 * last vertical delta, starts a load-more when the user scrolls down near the end, and forwards
 * events to PluginRely and to the view's own scrollListener.
 */
package com.torbedor.k12.group.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.torbedor.iReader.plugin.PluginRely;

/** 滚动监听器 */
final class SuperRecycleViewScrollListener extends RecyclerView.OnScrollListener {
    private SuperRecycleView recycleView;
    SuperRecycleViewScrollListener(SuperRecycleView recycleView) {
        this.recycleView = recycleView;
    }
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // In staggered-grid mode, after an upward scroll with the first visible item under 15,
        // span assignments are reset so the layout manager recomputes item placement near the top.
        if (recycleView.layoutManagerType == SuperRecycleView.LayoutManagerType.STAGGERED_GRID && recycleView.lastDy < 0 && recycleView.getFirstVisiblePosition() < 15) {
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) recycleView.getLayoutManager();
            gridLayoutManager.invalidateSpanAssignments();
        }
        PluginRely.onScrollStateChanged(recyclerView, newState);
    }
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        recycleView.lastDy = dy;
        // 记录当前item位置 计算是否加载更多
        if (recycleView.loadMoreListener != null && recycleView.loadMoreEnabled) {
            if (!recycleView.loadingMore && !recycleView.noMore && dy > 0) {
                int lastVisiblePosition = recycleView.getLastVisiblePosition();
                // loadingMore is set before onLoadMore so later scroll frames don't trigger again
                // until it is cleared. With 50 items and preloadCount 5, the load starts once the
                // last visible position reaches 44.
                if (lastVisiblePosition >= recycleView.adapter.getItemCount() - 1 - recycleView.preloadCount) {// 滑动到接近最后一个ITEM
                    recycleView.setLoadingMore(true);
                    recycleView.lastLoadPosition = lastVisiblePosition;
                    recycleView.loadMoreListener.onLoadMore();
                }
            }
        }
        if (recycleView.scrollListener != null) {
            recycleView.scrollListener.onScrolled(recyclerView, dx, dy);
        }
    }
}
