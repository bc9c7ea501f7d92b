/*
 * Drives SuperRecycleView's load-more: on a scroll toward the end, it starts loading once the last
 * visible item is near the end of the data. When a scroll toward the top changes state near the
 * top, it resets the staggered span assignments. Both callbacks then go to any external listener,
 * and state changes also go to PluginRely.
 */
package com.torbedor.k12.group.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.torbedor.iReader.plugin.PluginRely;

final class SuperRecycleScrollListener extends RecyclerView.OnScrollListener {
    
    private SuperRecycleView recycleView;

    SuperRecycleScrollListener(SuperRecycleView v) {
        super();
        recycleView = v;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // lastDy is the latest onScrolled delta, and a negative value means a scroll toward the
        // top; the cast requires a StaggeredGridLayoutManager whenever scrollMode is STAGGERED.
        if (recycleView.scrollMode == SuperRecycleView.ScrollMode.STAGGERED && recycleView.lastDy < 0) {
            // 向上滚动到顶部附近时重新计算FullSpan
            if (recycleView.getFirstVisiblePosition() < 15) {
                ((StaggeredGridLayoutManager) recycleView.getLayoutManager()).invalidateSpanAssignments();
            }
        }
        PluginRely.onScrollStateChanged(recyclerView, newState);
        if (recycleView.externalScrollListener != null) {
            recycleView.externalScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Stored for onScrollStateChanged, which only sees the state, not the delta.
        recycleView.lastDy = dy;
        // Fires only while scrolling toward the end, with a listener set, load-more enabled, and
        // no load or refresh already running.
        if (recycleView.loadMoreListener != null && recycleView.loadMoreEnabled && !recycleView.loadingMore &&
                !recycleView.refreshing && dy > 0) {
            int lastVisiblePosition = recycleView.getLastVisiblePosition();
            // For example, with 50 items and loadMoreOffset 5, loading starts once the last
            // visible position reaches 44; setLoadingMore(true) comes before the callback so the
            // next scroll events do not trigger it again.
            if (lastVisiblePosition >= recycleView.adapter.getItemCount() - 1 - recycleView.loadMoreOffset) {
                recycleView.setLoadingMore(true);
                recycleView.lastLoadPosition = lastVisiblePosition;
                recycleView.loadMoreListener.onLoadMore();
            }
        }
        if (recycleView.externalScrollListener != null) {
            recycleView.externalScrollListener.onScrolled(recyclerView, dx, dy);
        }
    }
}
