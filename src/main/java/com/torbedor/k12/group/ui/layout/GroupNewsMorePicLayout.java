/*
 * Displays a news item with several pictures: a top header, text content, an image grid (a
 * CustomGridLayout fed by an ImageGridAdapter) and a bottom like strip. bindData passes the item
 * to both child layouts and the image lists to the adapter, then refreshes the grid. The column
 * count depends on orientation and device type and is computed again on configuration change. A
 * click on the layout itself goes to the listener with action code 1 and the list position.
 */
package com.torbedor.k12.group.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.ImageGridAdapter;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.ui.widget.CustomGridLayout;
import com.torbedor.k12.group.util.GroupUtil;

public final class GroupNewsMorePicLayout extends RelativeLayout implements View.OnClickListener {

    private CustomGridLayout gridLayout;
    private ImageGridAdapter imageAdapter;
    private TextView contentView;
    private GroupNewsItemTopLayout topLayout;
    private GroupNewsItemBottomLayout bottomLayout;

    private RecyclerItemClickListener itemListener;
    private GroupNewsItem newsItem;
    private int position;

    public GroupNewsMorePicLayout(Context context) {
        super(context);
        init();
    }

    public GroupNewsMorePicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupNewsMorePicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public GroupNewsMorePicLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor runs this. The grid and its adapter are wired once here and reused by
     * every bindData.
     */
    public final void init() {
        inflate(getContext(), R.layout.layout_group_news_more_pic, this);
        topLayout = (GroupNewsItemTopLayout) findViewById(R.id.group_news_item_title_layout);
        bottomLayout = (GroupNewsItemBottomLayout) findViewById(R.id.group_news_item_like_layout);
        contentView = (TextView) findViewById(R.id.group_news_item_content);
        gridLayout = (CustomGridLayout) findViewById(R.id.group_news_item_grid_pic);
        // The first column count is set before the adapter is attached.
        gridLayout.setColumnNumber(getColumnNumber());
        gridLayout.setHSpacingPX(GroupUtil.dipToPixel2(getContext(), 10));
        gridLayout.setVerticalSpacing(GroupUtil.dipToPixel2(getContext(), 10));
        imageAdapter = new ImageGridAdapter(getContext());
        gridLayout.setAdapter(imageAdapter);
        setOnClickListener(this);
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation can change the column count. For example, portrait phone 3 → landscape 6.
        gridLayout.setColumnNumber(getColumnNumber());
    }

    /**
     * Landscape takes priority over tablet: landscape gives 6 columns, a portrait tablet 4, and
     * anything else 3.
     */
    private int getColumnNumber() {
        int hNum = 3;
        if (GroupUtil.isLandscape(getContext())) {
            hNum = 6;
        } else if (GroupUtil.isTabletDevice()) {
            hNum = 4;
        }
        return hNum;
    }

    /**
     * A null item is ignored, so the previous binding stays on screen.
     */
    public final void bindData(GroupNewsItem item, int position, RecyclerItemClickListener listener) {
        if (item != null) {
            newsItem = item;
            this.position = position;
            itemListener = listener;
            topLayout.bindData(item, position, itemListener);
            bottomLayout.bindData(item, listener);
            // The adapter's image cache is reset on every bind, before any new lists are set.
            imageAdapter.resetImageCache();
            if (item.content != null) {
                // The grid is shown whenever content exists, even if its image lists are empty or
                // null.
                gridLayout.setVisibility(View.VISIBLE);
                imageAdapter.setData(item.content.img, item.content.thumb);
                imageAdapter.setOnItemClickListener(listener);
                // The adapter's data is changed first, then the grid is told to redraw from it.
                gridLayout.notifyDataSetChanged();
            } else {
                gridLayout.setVisibility(View.GONE);
            }

            if (item.content != null && !TextUtils.isEmpty(item.content.content)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(item.content.content);
            } else {
                contentView.setVisibility(View.GONE);
            }

            // Full mode removes the line limit; otherwise the text is cut to 4 lines.
            if (item.showAll()) {
                contentView.setMaxLines(Integer.MAX_VALUE);
            } else {
                contentView.setMaxLines(4);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == this) {
            if (itemListener != null) {
                // Action code 1 with the item's list position.
                itemListener.onRecyclerItemClick(1, v, position, newsItem);
            }
        }
    }
}
