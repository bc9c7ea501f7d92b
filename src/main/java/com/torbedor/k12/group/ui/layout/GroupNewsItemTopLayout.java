/*
 * Fills the header row of a news item: avatar, name, publish time, read count, pinned and owner
 * tags, and an edit control. bindData fills these from a GroupNewsItem and its list position. A
 * click on the edit control goes to the RecyclerItemClickListener with action code 3 and the bound
 * item.
 */
package com.torbedor.k12.group.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.ui.widget.MultiShapeView;
import com.torbedor.k12.group.util.GroupUtil;

public class GroupNewsItemTopLayout extends RelativeLayout implements View.OnClickListener {

    private MultiShapeView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView readCountView;
    private TextView ownerTagView;
    private TextView stickTopTagView;

    private View editView;

    private View dividerView;

    private GroupNewsItem newsItem;

    private RecyclerItemClickListener itemListener;

    public GroupNewsItemTopLayout(Context context) {
        super(context);
        initViews();
    }

    public GroupNewsItemTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GroupNewsItemTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public GroupNewsItemTopLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_news_item_title, this);
        avatarView = (MultiShapeView) findViewById(R.id.group_news_item_avatar);
        // Loads the default avatar bitmap through VolleyLoader and hands it to the avatar view as
        // its default image.
        avatarView.setDefaultImageBitmap(
                VolleyLoader.getInstance().get(getContext(), R.drawable.idea_default_avatar));
        nameView = (TextView) findViewById(R.id.group_news_item_user_name);
        timeView = (TextView) findViewById(R.id.group_news_item_publish_time);
        readCountView = (TextView) findViewById(R.id.group_news_item_read_count);
        ownerTagView = (TextView) findViewById(R.id.group_news_item_owner_tag);
        stickTopTagView = (TextView) findViewById(R.id.group_news_item_stick_top_tag);
        editView = findViewById(R.id.group_news_item_edit);

        dividerView = findViewById(R.id.group_news_item_divider_rect);

        editView.setOnClickListener(this);
    }

    public void bindData(GroupNewsItem item, int position, RecyclerItemClickListener listener) {
        newsItem = item;
        itemListener = listener;

        // Only the first item hides the divider, so no separator is drawn above the top of the
        // list.
        dividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // Without userInfo, the avatar and name are reset so that values from an earlier bindData
        // call do not remain.
        if (item.userInfo != null) {
            GroupUtil.setCover(avatarView, item.userInfo.avatar, null);
            nameView.setText(item.userInfo.name);
        } else {
            avatarView.setImageResource(R.drawable.idea_default_avatar);
            nameView.setText("");
        }

        timeView.setText(item.createTime);
        stickTopTagView.setVisibility(item.isPinedTop() ? View.VISIBLE : View.GONE);
        if (item.isUserOwner()) {
            ownerTagView.setVisibility(View.VISIBLE);
            // The owner label text depends on isGroup.
            ownerTagView.setText(item.isGroup() ? "首领" : "族长");
        } else {
            ownerTagView.setVisibility(View.GONE);
        }
        readCountView.setText(item.getReadCount());

        // Edit is hidden in full mode and for finished tasks. Otherwise it shows only when the
        // current user owns the item or wrote it. For example, showAll true → GONE whoever the
        // user is.
        editView.setVisibility((item.showAll() || item.isTaskFinished()) ? GONE
                : (item.isMeOwner() || item.isMySelf()) ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == editView) {
            if (itemListener != null) {
                // Action code 3 with position 0.
                itemListener.onRecyclerItemClick(3, v, 0, newsItem);
            }
        }
    }

    /**
     * Hides the edit control until the next bindData, which sets its visibility again.
     */
    public void hideMoreIcon() {
        editView.setVisibility(View.GONE);
    }
}
