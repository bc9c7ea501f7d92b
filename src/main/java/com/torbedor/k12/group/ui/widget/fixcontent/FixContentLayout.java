/*
 * Panel that shows a grid of fixed reply contents along with a prop count bar and a buy button.
 * Construction inflates the layout, sets up the grid, spacing decoration and adapter, then
 * immediately shows the loading state and starts a fetch. FixContentFetchCallback and
 * EmptyRetryListener then move the panel between the loading, empty, error and success states
 * through the show methods. The adapter, the count views and the listener are package-visible so
 * the helper classes in this package can reach them. Selection is held by the adapter, and
 * notifyDataChange redraws the grid after it changes.
 */
package com.torbedor.k12.group.ui.widget.fixcontent;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.request.CircleApi;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

/**
 * 固定回复布局
 */
public final class FixContentLayout extends RelativeLayout {
    public SuperRecycleView recyclerView;
    /**
     * Spacing in pixels that SpaceItemDecoration applies to each side of every item, so
     * neighbouring items end up two spacings apart.
     */
    int itemHorizontalSpace;
    int itemVerticalSpace;
    private GridLayoutManager layoutManager;
    FixContentAdapter adapter;
    private EmptyView emptyView;
    private View tipLayout;
    TextView countTextView;
    TextView countTipTextView;
    private View buyButton;
    ReplyFixContentListener listener;

    /**
     * The listener also goes to the adapter because the adapter reports item taps, while buy
     * clicks and load results use this layout's field.
     */
    public final void setReplyFixContentListener(ReplyFixContentListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setReplyFixContentListener(this.listener);
        }
    }

    public FixContentLayout(Context context) {
        super(context);
        initView(context);
    }

    public FixContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FixContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FixContentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // These are read before the decoration is added, because SpaceItemDecoration reads them on
        // every layout.
        itemHorizontalSpace = context.getResources().getDimensionPixelOffset(R.dimen.bubble_select_item_horizontal_space);
        itemVerticalSpace = context.getResources().getDimensionPixelOffset(R.dimen.bubble_select_item_vertical_space);
        int paddingV = GroupUtil.dipToPixel2(context, 10);
        int paddingH = GroupUtil.dipToPixel2(context, 16);
        inflate(context, R.layout.reply_fix_content_layout, this);
        tipLayout = findViewById(R.id.fix_content_tip_layout);
        countTextView = tipLayout.findViewById(R.id.prop_count_tv);
        countTipTextView = tipLayout.findViewById(R.id.prop_count_tip_tv);
        buyButton = tipLayout.findViewById(R.id.prop_buy_btn);
        buyButton.setOnClickListener(new BuyClickListener(this));
        recyclerView = findViewById(R.id.bubble_rv);
        // Turning off clipping lets items scroll through the padding instead of being cut off at
        // its edge.
        recyclerView.setClipToPadding(false);
        recyclerView.setBgPaintColor(Color.parseColor("#F9F9F9"));
        recyclerView.setPadding(paddingH, paddingV, paddingH, paddingV);
        recyclerView.setClipToPadding(false);
        int spanCount;
        // Columns are 4 in landscape, 3 on a portrait tablet and 2 on a portrait phone. The count
        // is chosen once here and is not updated later by this class.
        if (GroupUtil.isLandscape(getContext())) {
            //横屏
            spanCount = 4;
        } else {
            //竖屏
            if (GroupUtil.isTabletDevice()) {
                spanCount = 3;
            } else {
                spanCount = 2;
            }
        }
        layoutManager = new GridLayoutManager(context, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(this));
        adapter = new FixContentAdapter(getContext());
        recyclerView.setAdapter(adapter);

        emptyView = findViewById(R.id.empty_view);
        emptyView.setTips("网络错误,点击重试", "暂无数据");
        emptyView.setOnViewClickListener(new EmptyRetryListener(this));

        // The fetch starts from the constructor, so every new instance sends its own request.
        showLoadingView();
        fetchFixedReplyContents();
    }

    public final void fetchFixedReplyContents() {
        CircleApi.loadFixedReplyContents(new FixContentFetchCallback(this));
    }

    public final void showLoadingView() {
        // INVISIBLE rather than GONE keeps the grid's space reserved, so the panel does not change
        // size between states.
        recyclerView.setVisibility(INVISIBLE);
        tipLayout.setVisibility(INVISIBLE);
        emptyView.loading();
    }

    public final void showEmptyView() {
        recyclerView.setVisibility(INVISIBLE);
        tipLayout.setVisibility(INVISIBLE);
        // true marks a finished load with no data; showSuccessView passes false for a load that
        // returned data.
        emptyView.loadSuccess(true);
    }

    public final void showSuccessView() {
        recyclerView.setVisibility(VISIBLE);
        tipLayout.setVisibility(VISIBLE);
        emptyView.loadSuccess(false);
    }

    public final void showErrorView() {
        recyclerView.setVisibility(INVISIBLE);
        tipLayout.setVisibility(INVISIBLE);
        emptyView.loadError();
    }

    public final void notifyDataChange() {
        // Does nothing until both the grid and its adapter exist.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            // Notifying a RecyclerView while it computes a layout throws IllegalStateException, so
            // in that case the refresh is posted to run after the current pass.
            if (recyclerView.isComputingLayout()) {
                recyclerView.post(new RefreshBubbleRunnable(this));
            } else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
