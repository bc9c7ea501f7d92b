/*
 * Displays a news item with a single picture: a header, one rounded picture, text and a like
 * strip. bindData takes the first thumbnail, or the first full image when there are no thumbnails.
 * It reads the width and height from that URL to decide long-picture mode, then loads the picture.
 * The picture click sends action code 2 with the full image list; a click elsewhere on the layout
 * sends action code 1 with the position and item.
 */
package com.torbedor.k12.group.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.ui.widget.LimitRoundImageView;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

public final class GroupNewsOnePicLayout extends RelativeLayout implements View.OnClickListener {

    private LimitRoundImageView singlePicView;
    private GroupNewsItemTopLayout topLayout;
    private TextView contentView;
    private GroupNewsItemBottomLayout bottomLayout;

    private RecyclerItemClickListener itemListener;
    private GroupNewsItem newsItem;
    private int position;
    private List<String> picList;
    private List<String> thumbList;

    public GroupNewsOnePicLayout(Context context) {
        super(context);
        init();
    }

    public GroupNewsOnePicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupNewsOnePicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public GroupNewsOnePicLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public final void init() {
        inflate(getContext(), R.layout.layout_group_news_one_pic, this);
        topLayout = (GroupNewsItemTopLayout) findViewById(R.id.group_news_item_title_layout);
        bottomLayout = (GroupNewsItemBottomLayout) findViewById(R.id.group_news_item_like_layout);
        contentView = (TextView) findViewById(R.id.group_news_item_content);
        singlePicView = (LimitRoundImageView) findViewById(R.id.group_news_item_single_pic);
        // Corners rounded by 4dp, with a minimum size limit of 150dp.
        singlePicView.setCornerRadius(GroupUtil.dipToPixel(getContext(), 4));
        singlePicView.setLimitMinSize(GroupUtil.dipToPixel(getContext(), 150));
        singlePicView.setOnClickListener(this);
        setOnClickListener(this);
    }

    public final void bindData(GroupNewsItem item, int position, RecyclerItemClickListener listener) {
        if (item != null) {
            newsItem = item;
            this.position = position;
            itemListener = listener;
            topLayout.bindData(item, position, listener);
            bottomLayout.bindData(item, listener);

            // The picture is shown when the content has at least one full image or at least one
            // thumbnail.
            if (item.content != null &&
                    ((item.content.img != null && item.content.img.size() != 0)
                            || (item.content.thumb != null && item.content.thumb.size() != 0))) {
                singlePicView.setVisibility(View.VISIBLE);
                // picList can be null or empty when only thumbnails exist, and it is what a
                // picture click passes on.
                picList = item.content.img;
                // Fall back to the full images when there are no thumbnails
                thumbList = item.content.thumb == null || item.content.thumb.isEmpty()
                        ? picList : item.content.thumb;
                // thumbList is never empty here. If thumb is empty, it falls back to img, which
                // the condition above proved non-empty.
                String url = thumbList.get(0);
                // Reads the w and h URL parameters, defaulting to 0 when absent.
                int w = GroupUtil.getIntValueFromUrl(url, "w", 0);
                int h = GroupUtil.getIntValueFromUrl(url, "h", 0);
                singlePicView.setIsLongPic(GroupUtil.isLongPic(singlePicView.getContext(), w, h));

                // Before the first layout pass the measured sizes are 0.
                GroupUtil.setCover(singlePicView, url,
                        singlePicView.getMeasuredWidth(), singlePicView.getMeasuredHeight());
            } else {
                // The old bitmap is cleared so an earlier bind's picture does not stay on the
                // view.
                singlePicView.setImageBitmap(null);
                singlePicView.setVisibility(View.GONE);
            }

            if (item.content != null && !TextUtils.isEmpty(item.content.content)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(item.content.content);
            } else {
                contentView.setVisibility(View.GONE);
            }

            if (item.showAll()) {
                contentView.setMaxLines(Integer.MAX_VALUE);
            } else {
                contentView.setMaxLines(4);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == singlePicView) {
            if (itemListener != null) {
                // Passes the full-size list with position 0, not the news item.
                itemListener.onRecyclerItemClick(2, v, 0, picList);
            }
        } else if (v == this) {
            if (itemListener != null) {
                // A click on the layout itself passes the bound item and its list position.
                itemListener.onRecyclerItemClick(1, v, position, newsItem);
            }
        }
    }

}
