/*
 * Draws the bottom strip of a group news item, which shows the like state and who liked it.
 * bindData picks the liked or unliked icon, then either lists every liker in the flow view (when
 * item.showAll() is true) or shows the summary from getLikedPersons. A click on the icon goes to
 * the RecyclerItemClickListener with action code 5 and the bound item.
 */
package com.torbedor.k12.group.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.model.bean.GroupNewsItem;

public class GroupNewsItemBottomLayout extends RelativeLayout implements View.OnClickListener {
    private TextView likeIconView;
    private TextView likeUsersView;
    private TextView likeFlowView;
    private View likeDividerView;

    private GroupNewsItem newsItem;
    private RecyclerItemClickListener itemListener;

    public GroupNewsItemBottomLayout(Context context) {
        super(context);
        initViews();
    }

    public GroupNewsItemBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GroupNewsItemBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public GroupNewsItemBottomLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_group_news_bottom_like, this);
        likeIconView = (TextView) findViewById(R.id.group_news_item_icon_like);
        likeUsersView = (TextView) findViewById(R.id.group_news_item_users_like);
        likeDividerView = findViewById(R.id.group_news_item_like_divider);
        likeFlowView = (TextView) findViewById(R.id.group_news_item_like_flow);
        likeIconView.setOnClickListener(this);
    }

    /**
     * Stores the item and listener that onClick later forwards, so this must run before the icon
     * can report a click.
     */
    public void bindData(GroupNewsItem item, RecyclerItemClickListener listener) {
        newsItem = item;
        itemListener = listener;
        Drawable drawable = getResources()
                .getDrawable(item.isLiked() ? R.drawable.icon_liked : R.drawable.icon_unliked);
        // setCompoundDrawables draws with the drawable's own bounds, so these are set to its
        // minimum size first. The icon goes to the right of the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        likeIconView.setCompoundDrawables(null, null, drawable, null);

        // In full mode the summary text is cleared and the names go to the flow view instead.
        if (item.showAll()) {
            likeUsersView.setText("");
            int length = 0;
            if (item != null) {
                if (item.likeUsrs != null) {
                    length = item.likeUsrs.size();
                }
            }
            // With no likers, INVISIBLE hides the flow and divider but keeps their space.
            if (length == 0) {
                likeFlowView.setVisibility(View.INVISIBLE);
                likeDividerView.setVisibility(View.INVISIBLE);
            } else {
                likeFlowView.setVisibility(View.VISIBLE);
                likeDividerView.setVisibility(View.VISIBLE);
                StringBuilder likedPersonsBuilder = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    likedPersonsBuilder.append(item.likeUsrs.get(i));
                    // Adds a separator after every name except the last. For example, [A, B, C] →
                    // "A、B、C", and a single name gets none.
                    likedPersonsBuilder.append(length > 1 && i != (length - 1) ? "、" : "");
                }
                likeFlowView.setText(likedPersonsBuilder.toString());
            }
        } else {
            // Compact mode uses GONE, so the flow and divider take no space.
            likeUsersView.setText(item.getLikedPersons());
            likeFlowView.setVisibility(View.GONE);
            likeDividerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == likeIconView) {
            if (itemListener != null) {
                // Action code 5 with position 0.
                itemListener.onRecyclerItemClick(5, v, 0, newsItem);
            }
        }
    }
}
