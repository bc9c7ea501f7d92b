/*
 * Shows a news item with a grid of photos between the shared top and bottom blocks, plus an
 * optional text body. init inflates the layout and sets the grid's columns and 10dp spacing. It
 * also attaches one PhotoGridAdapter that each later bind refills. The column count is recomputed
 * on every configuration change. bindData stores the item, position and listener that onClick
 * reads later.
 */
package com.torbedor.k12.group.ui.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.PhotoGridAdapter;
import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.ui.widget.CustomGridLayout;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;

/**
 * 多图动态布局：
 * 列数跟随屏幕横竖及设备类型自动改变
 */
public final class GroupNewsMoreLayout extends RelativeLayout implements View.OnClickListener {
    public GroupNewsMoreLayout(Context context) {
        super(context);
        this.init();
    }

    public GroupNewsMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public GroupNewsMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    public GroupNewsMoreLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init();
    }

    private GroupNewsItemTopLayout topLayout;

    private TextView contentView;

    private CustomGridLayout gridLayout;

    private PhotoGridAdapter picAdapter;

    private GroupNewsItemBottomLayout bottomLayout;

    public final void init() {
        this.inflate(this.getContext(), R.layout.layout_group_news_more_pic, this);
        this.topLayout = (GroupNewsItemTopLayout) this.findViewById(R.id.group_news_item_title_layout);
        this.bottomLayout = (GroupNewsItemBottomLayout) this.findViewById(R.id.group_news_item_like_layout);
        this.contentView = (TextView) this.findViewById(R.id.group_news_item_content);
        this.gridLayout = (CustomGridLayout) this.findViewById(R.id.group_news_item_grid_pic);
        // Columns are set here and again in onConfigurationChanged, so a rotation changes them
        // without a rebind.
        this.gridLayout.setColumnNumber(this.getColumnCount());
        this.gridLayout.setHSpacingPX(CommonUtil.dipToPixel2(this.getContext(), 10));
        this.gridLayout.setVerticalSpacing(CommonUtil.dipToPixel2(this.getContext(), 10));

        // There is one adapter for the life of the layout; bindData resets and refills it instead
        // of making a new one.
        this.picAdapter = new PhotoGridAdapter(this.getContext());
        this.gridLayout.setAdapter(this.picAdapter);

        this.setOnClickListener(this);
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.gridLayout.setColumnNumber(this.getColumnCount());
    }

    private int getColumnCount() {
        // Landscape always gives 6 columns, on phones and tablets alike. In portrait, a tablet
        // gives 4 columns and any other device 3.
        return CommonUtil.isLandscape(this.getContext()) ? 6 : (CommonUtil.isTabletDevice() ? 4 : 3);
    }

    private GroupNewsItem newsItem;

    private int position;

    private RecyclerItemClickListener clickListener;

    public final void bindData(GroupNewsItem data, int position, RecyclerItemClickListener listener) {
        // A null item returns before any field or view changes.
        if (data == null)
            return;
        this.newsItem = data;
        this.position = position;
        this.clickListener = listener;

        this.topLayout.bindData(data, position, listener);
        this.bottomLayout.bindData(data, listener);
        // This runs on every non-null bind, before the new data is set, even when content is null
        // and the grid ends up hidden.
        this.picAdapter.resetImageCache();
        // 缩略图
        if (data.content != null) {
            this.gridLayout.setVisibility(View.VISIBLE);
            // Both the full images and the thumbnails go to the adapter. The item listener is
            // passed on so that photo taps reach the same listener. The grid redraws only after
            // notifyDataSetChanged.
            this.picAdapter.setData(data.content.img, data.content.thumb);
            this.picAdapter.setOnItemClickListener(listener);
            this.gridLayout.notifyDataSetChanged();
        } else
            this.gridLayout.setVisibility(View.GONE);

        // 渲染文本内容
        if (data.content == null || TextUtils.isEmpty(data.content.content)) {
            // The text is hidden when content is null or its text is empty. The line limit below
            // is set either way: 4 lines unless showAll is true.
            this.contentView.setVisibility(View.GONE);
        } else {
            this.contentView.setVisibility(View.VISIBLE);
            this.contentView.setText(data.content.content);
        }
        if (data.showAll())
            this.contentView.setMaxLines(Integer.MAX_VALUE);
        else
            this.contentView.setMaxLines(4);
    }

    @Override
    public final void onClick(View view) {
        // Only clicks on the whole item are handled, reported as code 1 with the bound position
        // and item.
        if (view == this) {
            if (this.clickListener != null) {
                this.clickListener.onRecyclerItemClick(1, view, this.position, this.newsItem);
            }
        }
    }
}
