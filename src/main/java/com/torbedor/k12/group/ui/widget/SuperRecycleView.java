package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header and footer views and load-more at the end of the list.
 * <p>
 * setAdapter wraps the caller's adapter: getAdapter() returns the wrapper, whose positions count
 * the headers first (header 0 is position 0), then the caller's items, then the footers.
 * getOriginAdapter() returns the caller's adapter. Notifications made on the caller's adapter are
 * passed on to the wrapper shifted by the header count; notifications made on getAdapter() use
 * wrapper positions.
 * <p>
 * Load-more: while a LoadMoreListener is set, scrolling down until the last visible position is
 * within preloadCount of the wrapper's last position calls onLoadMore once and sets loadingMore.
 * No further call happens until setLoadingMore(false), nor while setIsNoMoreData(true) is in
 * force.
 */
public class SuperRecycleView extends RecyclerView {

    /**
     * Kind of the current layout manager, set in setLayoutManager.
     */
    public enum LayoutManagerType {
        LINEAR, GRID, STAGGERED_GRID
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Gets the scroll events of the list; pass null to setCustomScrollListener to remove it.
     */
    public interface CustomScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }

    // Read and written by SuperRecycleViewScrollListener.
    LayoutManagerType layoutManagerType = LayoutManagerType.LINEAR;
    WrapAdapter adapter;
    LoadMoreListener loadMoreListener;
    CustomScrollListener scrollListener;
    boolean loadMoreEnabled = true;
    boolean loadingMore;
    boolean noMore;
    int preloadCount;
    int lastDy;
    int lastLoadPosition = -1;

    private Adapter originAdapter;
    private final List<View> headerViews = new ArrayList<View>();
    private final List<View> footerViews = new ArrayList<View>();
    private Paint bgPaint;

    public SuperRecycleView(Context context) {
        super(context);
        init();
    }

    public SuperRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuperRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new SuperRecycleViewScrollListener(this));
    }

    /**
     * Wraps the adapter with the header and footer views added so far. Null removes both.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.release();
        }
        originAdapter = adapter;
        this.adapter = adapter == null ? null : new WrapAdapter(this, adapter);
        super.setAdapter(this.adapter);
        // The caller's adapter may have set its own span lookup while being attached; it is
        // wrapped again so headers and footers keep the full row.
        installSpanSizeLookup(getLayoutManager());
    }

    /**
     * The adapter passed to setAdapter, or null.
     */
    public Adapter getOriginAdapter() {
        return originAdapter;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            layoutManagerType = LayoutManagerType.GRID;
        } else if (layout instanceof StaggeredGridLayoutManager) {
            layoutManagerType = LayoutManagerType.STAGGERED_GRID;
        } else {
            layoutManagerType = LayoutManagerType.LINEAR;
        }
        installSpanSizeLookup(layout);
        super.setLayoutManager(layout);
    }

    private void installSpanSizeLookup(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;
            GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            if (!(lookup instanceof GridSpanSizeLookup)) {
                GridLayoutManager.SpanSizeLookup source = lookup instanceof GridLayoutManager.DefaultSpanSizeLookup ? null : lookup;
                gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, gridLayoutManager.getSpanCount(), source));
            }
        }
    }

    /**
     * Header views come before the caller's items, in the order they were added. A view already
     * added is ignored.
     */
    public void addHeaderView(View view) {
        if (view == null || headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        if (adapter != null) {
            adapter.notifyItemInserted(headerViews.size() - 1);
        }
    }

    /**
     * Footer views come after the caller's items, in the order they were added. A view already
     * added is ignored.
     */
    public void addFooterView(View view) {
        if (view == null || footerViews.contains(view)) {
            return;
        }
        footerViews.add(view);
        if (adapter != null) {
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
        }
    }

    int getHeaderCount() {
        return headerViews.size();
    }

    int getFooterCount() {
        return footerViews.size();
    }

    View getHeaderView(int index) {
        return headerViews.get(index);
    }

    View getFooterView(int index) {
        return footerViews.get(index);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * True while a load started by the listener is running; set it back to false when the load
     * ends, whether it succeeded or not, so the next one can start.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * True stops load-more until it is set back to false, for example on a refresh.
     */
    public void setIsNoMoreData(boolean noMoreData) {
        this.noMore = noMoreData;
    }

    /**
     * How many positions before the last one reaching the screen starts the next load. 0 waits for
     * the last position, which is the footer when there is one.
     */
    public void setPreloadCount(int count) {
        preloadCount = Math.max(0, count);
    }

    /**
     * Fills the whole list area with the color before items and decorations are drawn, so gaps
     * between items and the space below the last one show it. A transparent color turns it off.
     */
    public void setBgPaintColor(int color) {
        if (bgPaint == null) {
            bgPaint = new Paint();
            bgPaint.setStyle(Paint.Style.FILL);
        }
        bgPaint.setColor(color);
        // RecyclerView skips onDraw when it has no over-scroll glow to draw.
        setWillNotDraw(false);
        invalidate();
    }

    public void setCustomScrollListener(CustomScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onDraw(Canvas c) {
        if (bgPaint != null && Color.alpha(bgPaint.getColor()) != 0) {
            c.drawRect(0, 0, getWidth(), getHeight(), bgPaint);
        }
        super.onDraw(c);
    }

    /**
     * Called by RecyclerView before its scroll listeners; SuperRecycleViewScrollListener passes on
     * only onScrolled, so the state change reaches the custom listener here.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(this, state);
        }
    }

    /**
     * First visible adapter position (headers included), or NO_POSITION when nothing is shown or
     * there is no layout manager.
     */
    public int getFirstVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            int first = NO_POSITION;
            for (int position : positions) {
                if (position != NO_POSITION && (first == NO_POSITION || position < first)) {
                    first = position;
                }
            }
            return first;
        }
        return NO_POSITION;
    }

    /**
     * Last visible adapter position (footers included), or NO_POSITION when nothing is shown or
     * there is no layout manager.
     */
    public int getLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int last = NO_POSITION;
            for (int position : positions) {
                if (position > last) {
                    last = position;
                }
            }
            return last;
        }
        return NO_POSITION;
    }

    /**
     * Gives headers and footers the whole row. Other positions get the size from the lookup that
     * was set before (asked with the position in the caller's adapter), or 1.
     */
    public static class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private SuperRecycleView recycleView;
        private GridLayoutManager.SpanSizeLookup source;
        private int spanCount;

        GridSpanSizeLookup(SuperRecycleView recycleView, int spanCount, GridLayoutManager.SpanSizeLookup source) {
            this.recycleView = recycleView;
            this.spanCount = spanCount;
            this.source = source;
        }

        /**
         * The lookup keeps its own span count; call this after changing the layout manager's.
         */
        public void updateSize(int spanCount) {
            this.spanCount = spanCount;
            invalidateSpanIndexCache();
            if (source != null) {
                source.invalidateSpanIndexCache();
            }
        }

        @Override
        public int getSpanSize(int position) {
            WrapAdapter adapter = recycleView.adapter;
            if (adapter != null && adapter.isHeaderOrFooter(position)) {
                return spanCount;
            }
            if (source != null) {
                int headerCount = adapter == null ? 0 : recycleView.getHeaderCount();
                return Math.min(spanCount, source.getSpanSize(position - headerCount));
            }
            return 1;
        }
    }

    /**
     * Header and footer items: each view sits in its own FrameLayout per holder, so a second holder
     * made for the same position (for example during a change animation) can take the view over.
     */
    static final class WrapperHolder extends ViewHolder {
        WrapperHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header views, then the caller's items, then footer views. View types of headers and footers
     * are taken from the bottom of the int range so they do not meet the caller's types.
     */
    static final class WrapAdapter extends Adapter<ViewHolder> {
        private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
        private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

        private final SuperRecycleView recycleView;
        private final Adapter origin;
        private final AdapterDataObserver observer;

        WrapAdapter(SuperRecycleView recycleView, Adapter origin) {
            this.recycleView = recycleView;
            this.origin = origin;
            setHasStableIds(origin.hasStableIds());
            observer = new OriginObserver(this);
            origin.registerAdapterDataObserver(observer);
        }

        void release() {
            origin.unregisterAdapterDataObserver(observer);
        }

        int headerCount() {
            return recycleView.getHeaderCount();
        }

        boolean isHeaderOrFooter(int position) {
            return position < headerCount() || position >= headerCount() + origin.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerCount() + origin.getItemCount() + recycleView.getFooterCount();
        }

        @Override
        public int getItemViewType(int position) {
            int headerCount = headerCount();
            if (position < headerCount) {
                return HEADER_TYPE_BASE + position;
            }
            int originCount = origin.getItemCount();
            if (position >= headerCount + originCount) {
                return FOOTER_TYPE_BASE + (position - headerCount - originCount);
            }
            return origin.getItemViewType(position - headerCount);
        }

        @Override
        public long getItemId(int position) {
            // A header or footer row's id is its view type.
            if (isHeaderOrFooter(position)) {
                return getItemViewType(position);
            }
            return origin.getItemId(position - headerCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + recycleView.getHeaderCount()) {
                return createWrapperHolder(parent, recycleView.getHeaderView(viewType - HEADER_TYPE_BASE));
            }
            if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + recycleView.getFooterCount()) {
                return createWrapperHolder(parent, recycleView.getFooterView(viewType - FOOTER_TYPE_BASE));
            }
            return origin.onCreateViewHolder(parent, viewType);
        }

        /**
         * The container takes the view's width, height and margins; a view without layout params
         * gets the full width and its own height.
         */
        private ViewHolder createWrapperHolder(ViewGroup parent, View view) {
            ViewGroup.LayoutParams viewParams = view.getLayoutParams();
            ViewParent oldParent = view.getParent();
            if (oldParent instanceof FrameLayout && ((FrameLayout) oldParent).getLayoutParams() instanceof RecyclerView.LayoutParams) {
                // The view sits in an earlier holder's container, which keeps its width, height and margins.
                viewParams = ((FrameLayout) oldParent).getLayoutParams();
            }
            int width = viewParams == null ? ViewGroup.LayoutParams.MATCH_PARENT : viewParams.width;
            int height = viewParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : viewParams.height;
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(view);
            }
            FrameLayout container = new FrameLayout(parent.getContext());
            RecyclerView.LayoutParams containerParams;
            if (recycleView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams staggeredParams = new StaggeredGridLayoutManager.LayoutParams(width, height);
                staggeredParams.setFullSpan(true);
                containerParams = staggeredParams;
            } else {
                containerParams = new RecyclerView.LayoutParams(width, height);
            }
            if (viewParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) viewParams;
                containerParams.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
            container.setLayoutParams(containerParams);
            int childHeight = height == ViewGroup.LayoutParams.WRAP_CONTENT ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, childHeight));
            return new WrapperHolder(container);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof WrapperHolder) {
                adoptView((WrapperHolder) holder, position);
                return;
            }
            origin.onBindViewHolder(holder, position - headerCount());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (holder instanceof WrapperHolder) {
                adoptView((WrapperHolder) holder, position);
                return;
            }
            origin.onBindViewHolder(holder, position - headerCount(), payloads);
        }

        /**
         * A recycled container may have lost its view to a newer holder; it takes it back when it is
         * bound again.
         */
        private void adoptView(WrapperHolder holder, int position) {
            int headerCount = headerCount();
            View view;
            if (position < headerCount) {
                view = recycleView.getHeaderView(position);
            } else {
                int index = position - headerCount - origin.getItemCount();
                if (index < 0 || index >= recycleView.getFooterCount()) {
                    return;
                }
                view = recycleView.getFooterView(index);
            }
            FrameLayout container = (FrameLayout) holder.itemView;
            if (view.getParent() != container) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                ViewParent oldParent = view.getParent();
                if (oldParent instanceof ViewGroup) {
                    ((ViewGroup) oldParent).removeView(view);
                }
                container.removeAllViews();
                int childHeight = params == null || params.height == ViewGroup.LayoutParams.WRAP_CONTENT
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
                container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, childHeight));
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof WrapperHolder)) {
                origin.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            if (holder instanceof WrapperHolder) {
                return false;
            }
            return origin.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (!(holder instanceof WrapperHolder)) {
                origin.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof WrapperHolder)) {
                origin.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            origin.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            origin.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /**
     * Passes the caller's adapter notifications on to the wrapper, shifted by the header count.
     */
    static final class OriginObserver extends AdapterDataObserver {
        private final WrapAdapter wrapper;

        OriginObserver(WrapAdapter wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onChanged() {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapper.notifyItemRangeChanged(positionStart + wrapper.headerCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapper.notifyItemRangeChanged(positionStart + wrapper.headerCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapper.notifyItemRangeInserted(positionStart + wrapper.headerCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapper.notifyItemRangeRemoved(positionStart + wrapper.headerCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // RecyclerView only moves one item at a time.
            for (int i = 0; i < itemCount; i++) {
                wrapper.notifyItemMoved(fromPosition + wrapper.headerCount() + i, toPosition + wrapper.headerCount() + i);
            }
        }
    }
}
