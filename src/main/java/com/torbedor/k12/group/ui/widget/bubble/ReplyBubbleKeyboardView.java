/*
 * Shows bubble choices in a grid and switches among loading, empty, error and success states. The
 * adapter holds the items and the tip view is added above the tip button. Construction inflates
 * the layout, wires the grid, empty view and tip button, shows loading and starts a fetch. The
 * spacing fields are read by BubbleGridItemDecoration during layout. The column count follows
 * orientation and device type, and it is recomputed on configuration change.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import android.support.v7.widget.GridLayoutManager;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.CommonUtil;

public final class ReplyBubbleKeyboardView extends RelativeLayout {
    public SuperRecycleView recyclerView;
    /**
     * Pixel values loaded in initViews before the decoration is attached.
     */
    int itemVerticalSpace; //item 纵向间距
    int itemHorizontalSpace; //item 横向间距
    ReplyBubbleAdapter adapter;
    private View tipButton;
    BubbleTipView tipView;
    private EmptyView emptyView;
    private GridLayoutManager layoutManager;

    public ReplyBubbleKeyboardView(Context context) {
        super(context);
        initViews(context);
    }

    public ReplyBubbleKeyboardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public ReplyBubbleKeyboardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }

    public ReplyBubbleKeyboardView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Every constructor calls this, so the view always starts in loading state with a fetch
     * already issued.
     */
    private void initViews(Context context) {
        itemHorizontalSpace = context.getResources().getDimensionPixelOffset(R.dimen.bubble_select_item_horizontal_space);
        itemVerticalSpace = context.getResources().getDimensionPixelOffset(R.dimen.bubble_select_item_vertical_space);
        //底部预留的高度
        int bottomPaddingHeight = CommonUtil.dipToPixel2(context, 10);
        int emptyPadding = CommonUtil.dipToPixel2(context, 16);
        inflate(context, R.layout.reply_bubble_keyboard_layout, this);

        recyclerView = findViewById(R.id.bubble_rv);
        // The side padding of 16dp and bottom padding of 10dp sit inside the grid; turning
        // clipping off below lets items scroll through that padding.
        recyclerView.setPadding(emptyPadding, 0, emptyPadding, bottomPaddingHeight);
        //再设置clip为false
        recyclerView.setClipToPadding(false);

        // The column count is fixed here and is updated only in onConfigurationChanged.
        layoutManager = new GridLayoutManager(context, computeSpanCount());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new BubbleGridItemDecoration(this));
        adapter = new ReplyBubbleAdapter(getContext());
        recyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.empty_view);
        emptyView.setTips("网络错误,点击重试", "暂无数据");//异常状态的提示文案
        emptyView.setOnViewClickListener(new EmptyViewClickListener(this));

        tipButton = findViewById(R.id.bubble_tip_btn);
        tipView = new BubbleTipView(getContext());
        tipView.setVisibility(View.INVISIBLE);
        int tipLeftPadding = CommonUtil.dipToPixel2(getContext(), 20);
        //tipView左侧留白
        tipView.setPadding(tipLeftPadding, 0, 0, 0);
        // -1 is MATCH_PARENT. Together with the ABOVE rule, the tip view fills the space over the
        // tip button.
        LayoutParams params = new LayoutParams(-1, -1);
        params.addRule(RelativeLayout.ABOVE, tipButton.getId());
        addView(tipView, params);

        tipButton.setOnClickListener(new TipButtonClickListener(this));

        // Loading is shown before the fetch, so the grid and tip button stay hidden until a result
        // arrives.
        showLoadingView();
        //请求数据
        fetchBubbles();
    }

    public void showTipPop() {
        tipView.show();
    }

    public void fetchBubbles() {
        com.torbedor.k12.group.callback.GroupApi.loadPapers(11, new BubbleFetchCallback(this));
    }


    /**
     * All four state methods hide the grid and tip button, except the success state, which shows
     * both.
     */
    public void showLoadingView() {
        recyclerView.setVisibility(View.INVISIBLE);
        tipButton.setVisibility(View.INVISIBLE);
        emptyView.loading();
    }

    public void showEmptyView() {
        recyclerView.setVisibility(View.INVISIBLE);
        tipButton.setVisibility(View.INVISIBLE);
        emptyView.loadSuccess(true);
    }

    public void showSuccessView() {
        recyclerView.setVisibility(View.VISIBLE);
        tipButton.setVisibility(View.VISIBLE);
        emptyView.loadSuccess(false);
    }

    public void showErrorView() {
        recyclerView.setVisibility(View.INVISIBLE);
        tipButton.setVisibility(View.INVISIBLE);
        emptyView.loadError();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This also guards against a null manager, because instanceof is false for null.
        if (layoutManager instanceof GridLayoutManager) {
            int newSpanCount = computeSpanCount();
            ((GridLayoutManager) layoutManager).setSpanCount(newSpanCount);
            // A SuperRecycleView lookup keeps its own span count, so it must be told the new value
            // as well.
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            if (lookup instanceof SuperRecycleView.GridSpanSizeLookup) {
                ((SuperRecycleView.GridSpanSizeLookup) lookup).updateSize(newSpanCount);
            }
        }
    }

    /**
     * Landscape uses 4 columns; portrait uses 3 on a tablet and 2 otherwise.
     */
    private int computeSpanCount() {
        if (CommonUtil.isLandscape(getContext())) {
            return 4;
        } else {
            return CommonUtil.isTabletDevice() ? 3 : 2;
        }
    }

    public void setReplyBubbleListener(ReplyBubbleAdapter.OnBubbleSelectListener replyBubbleListener) {
        if (adapter != null) {
            adapter.setReplyBubbleListener(replyBubbleListener);
        }
    }

    /**
     * Returns quietly when the grid or its adapter is not yet set.
     */
    public void notifyDataChange() {
        if (recyclerView == null) return;
        if (recyclerView.getAdapter() == null) return;
        // RecyclerView正在计算布局时不能修改数据，延后到布局计算完成后再刷新
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(new DelayedNotifyRunnable(this));
        } else {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
