/*
 * A bubble picker panel: a grid of bubbles with a loading, empty and error placeholder, and a
 * floating tip panel toggled by a button. Construction inflates the layout and wires the grid,
 * adapter and placeholder. It then shows loading at once and starts a fetch whose
 * BubbleFetchCallback drives the show* state methods and fills the adapter. Helper classes read
 * its package-private fields: the spacing for ItemSpacingDecoration, the adapter and grid for the
 * fetch callback, and tipView for the tip button.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.request.CircleApi;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

/**
 * 气泡键盘,包括了设置气泡和RecyclerView滑动选择或加载失败重试
 */

public final class BubbleKeyboardView extends RelativeLayout {
    /**
     * Kept so the span count can be updated on rotation.
     */
    private GridLayoutManager layoutManager;
    public SuperRecycleView bubbleRecyclerView;
    BubbleTipView tipView;
    /**
     * Pixel gaps read by ItemSpacingDecoration for every side of each cell.
     */
    int verticalSpace;
    int horizontalSpace;
    private EmptyView emptyView;
    ReplyBubbleAdapter adapter;
    private View tipButton;


    public BubbleKeyboardView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BubbleKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BubbleKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public BubbleKeyboardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        horizontalSpace = context.getResources().getDimensionPixelOffset(R.dimen.bubble_select_item_horizontal_space);
        verticalSpace = context.getResources().getDimensionPixelOffset(R.dimen.bubble_select_item_vertical_space);
        int tipBtnSize = GroupUtil.dipToPixel2(context, 10);
        int tipBtnMargin = GroupUtil.dipToPixel2(context, 16);
        // The layout must be inflated before the findViewById calls below.
        inflate(context, R.layout.reply_bubble_keyboard_layout, this);

        bubbleRecyclerView = findViewById(R.id.bubble_rv);
        //边距用padding处理,并且不裁剪padding区域
        bubbleRecyclerView.setPadding(tipBtnMargin, 0, tipBtnMargin, tipBtnSize);
        // The padding set above is 16dp left and right and 10dp at the bottom; with clipping off,
        // cells scroll through the padding instead of being cut at it.
        bubbleRecyclerView.setClipToPadding(false);

        this.layoutManager = new GridLayoutManager(context, getSpanCount());
        bubbleRecyclerView.setLayoutManager(layoutManager);
        bubbleRecyclerView.addItemDecoration(new ItemSpacingDecoration(this));
        adapter = new ReplyBubbleAdapter(getContext());
        bubbleRecyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.empty_view);
        // Retry on the placeholder goes back to loading and fetches again through
        // EmptyRetryListener.
        emptyView.setTips("网络错误,点击重试", "暂无数据");
        emptyView.setOnViewClickListener(new EmptyRetryListener(this));

        //图标显示和悬浮布局
        tipButton = findViewById(R.id.bubble_tip_btn);
        // Added after inflation so it is drawn over the grid, filling the area above the tip
        // button; it starts invisible.
        tipView = new BubbleTipView(getContext());
        tipView.setVisibility(View.INVISIBLE);
        int priceTipPaddingLeft = (GroupUtil.dipToPixel2(getContext(), 20));
        tipView.setPadding(priceTipPaddingLeft, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, tipButton.getId());
        addView(tipView, params);
        tipButton.setOnClickListener(new TipButtonClickListener(this));

        // Every construction starts a fetch, so each new panel shows loading and requests the
        // list.
        showLoadingView();
        fetchBubbles();
    }

    public final void showTipPop() {
        tipView.show();
    }


    public final void fetchBubbles() {
        CircleApi.loadPapers(11, new BubbleFetchCallback(this));
    }

    /**
     * The four state methods toggle the grid and tip button together; INVISIBLE keeps their layout
     * space.
     */
    public final void showLoadingView() {
        bubbleRecyclerView.setVisibility(INVISIBLE);
        tipButton.setVisibility(INVISIBLE);
        emptyView.loading();
    }

    public final void showEmptyView() {
        bubbleRecyclerView.setVisibility(INVISIBLE);
        tipButton.setVisibility(INVISIBLE);
        emptyView.loadSuccess(true);
    }

    public final void showSuccessView() {
        bubbleRecyclerView.setVisibility(VISIBLE);
        tipButton.setVisibility(VISIBLE);
        emptyView.loadSuccess(false);
    }

    public final void showErrorView() {
        bubbleRecyclerView.setVisibility(INVISIBLE);
        tipButton.setVisibility(INVISIBLE);
        emptyView.loadError();
    }


    /**
     * The span count follows orientation, and a SuperRecycleView span lookup is given the new
     * count as well.
     */
    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = getSpanCount();
            layoutManager.setSpanCount(spanCount);
            GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
            if (lookup instanceof SuperRecycleView.GridSpanSizeLookup) {
                ((SuperRecycleView.GridSpanSizeLookup) lookup).updateSize(spanCount);
            }
        }
    }

    /**
     * Example: a landscape phone or tablet gives 4 columns, a portrait tablet 3, and a portrait
     * phone 2.
     */
    private int getSpanCount() {
        //横屏幕情况下一定4列
        if (GroupUtil.isLandscape(getContext())) {
            return 4;
        }
        return GroupUtil.isTabletDevice() ? 3 : 2;
    }

    public final void setReplyBubbleListener(ReplyBubbleAdapter.ReplyBubbleListener listener) {
        if (adapter != null) {
            adapter.setReplyBubbleListener(listener);
        }
    }

    /**
     * Notifying while RecyclerView computes a layout throws IllegalStateException, so that case is
     * posted to run after the current pass.
     */
    public final void notifyDataChange() {
        if (bubbleRecyclerView != null && bubbleRecyclerView.getAdapter() != null) {
            if (bubbleRecyclerView.isComputingLayout()) {
                bubbleRecyclerView.post(new NotifyDataRunnable(this));
            } else {
                bubbleRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
