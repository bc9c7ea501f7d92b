/*
 * Builds the header of a circle detail screen: it inflates a fixed layout, fills the owner,
 * member-count and type text from a CircleDetail in setData, and rebuilds the row of tab views
 * inside the menu container. Clicks on the look-all text, the invite button and each tab all go
 * through onClick to one HeadClickListener, and a tab is identified by the CircleDetailTab stored
 * in its tag. Tab views taken from the menu container are cached by index, so later setData calls
 * reuse them instead of building new ones. An optional MeasureListener receives the size after
 * every measure pass.
 */
package com.torbedor.k12.group.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.MeasureListener;
import com.torbedor.k12.group.model.CircleDetail;
import com.torbedor.k12.group.model.CircleDetailTab;
import com.torbedor.k12.group.util.GroupUtil;

/**
 * 圈子详情头部布局
 */
public final class CircleDetailHeaderLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives every click callback; while it is null, clicks are ignored.
     */
    private HeadClickListener<CircleDetailTab> headClickListener;

    /**
     * Tab views keyed by their position in the menu row. It is refilled from the current children
     * on each setData and never cleared, so a position keeps its view across calls.
     */
    private SparseArray<LinearLayout> tabViews;

    private MeasureListener measuredListener;

    private TextView ownerView;
    private TextView memberNumView;
    private TextView typeView;
    private ViewGroup menuLayout;
    private View inviteView;
    private TextView lookAllView;
    public CircleDetailHeaderLayout(Context context) {
        super(context);
        initViews();
    }

    public CircleDetailHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CircleDetailHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public CircleDetailHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every constructor runs this. The view references found here are used by setData and onClick
     * without null checks.
     */
    private void initViews() {
        inflate(getContext(), R.layout.layout_detail_header, this);
        // Full width and content height; a parent that adds this view with its own params replaces
        // these.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ownerView = (TextView) findViewById(R.id.group_detail_head_circle_owner);
        memberNumView = (TextView) findViewById(R.id.group_detail_head_member_num);
        typeView = (TextView) findViewById(R.id.group_detail_head_circle_type);
        menuLayout = (ViewGroup) findViewById(R.id.group_detail_head_menu_layout);
        inviteView = findViewById(R.id.btn_invite_member);
        inviteView.setOnClickListener(this);
        lookAllView = (TextView) findViewById(R.id.group_detail_head_look_all);
        lookAllView.setOnClickListener(this);
        tabViews = new SparseArray<>();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first so that getMeasuredWidth and getMeasuredHeight report the size from this
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measuredListener != null) {
            measuredListener.onMeasured(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == lookAllView) {
            if (headClickListener != null) {
                headClickListener.onHeadClickMore(v, null);
            }
        } else if (v == inviteView) {
            if (headClickListener != null) {
                headClickListener.onHeadClickInviteMember(v, null);
            }
        } else {
            // Only tabs registered in setData reach this branch, and each carries its
            // CircleDetailTab as its tag. A cleared tab has a null tag and no listener.
            if (headClickListener != null) {
                CircleDetailTab tab = (CircleDetailTab) v.getTag();
                headClickListener.onHeadClick(v, tab);
            }
        }
    }

    public final void setOnMeasuredListener(MeasureListener listener) {
        measuredListener = listener;
    }

    public final void setOnHeadClickListener(HeadClickListener<CircleDetailTab> listener) {
        headClickListener = listener;
    }

    /**
     * detail itself must not be null, but groupInfo, tabs, pager and taskList may each be null.
     */
    public final void setData(CircleDetail detail) {
        if (detail.groupInfo != null) {
            ownerView.setText(String.format("族长：%s", detail.groupInfo.ownerName));
            memberNumView.setText(String.format("共计：%s人", detail.groupInfo.memberCount));
            typeView.setText(String.format("类型：%s", detail.groupInfo.tagName));

            // An empty owner never matches, so the current user name is compared only with a
            // non-empty owner.
            boolean isMeOwner = !TextUtils.isEmpty(detail.groupInfo.owner) &&
                    PluginRely.getUserName().equals(detail.groupInfo.owner);

            // The invite button is shown only to the owner while there are fewer than 4 members.
            // For example, 3 members → visible, 4 → invisible. INVISIBLE keeps its space in the
            // layout.
            if (detail.groupInfo.memberCount < 4 && isMeOwner) {
                inviteView.setVisibility(VISIBLE);
            } else {
                inviteView.setVisibility(INVISIBLE);
            }

        }else{
            inviteView.setVisibility(INVISIBLE);
        }

        // Copies the current children into the cache before they are removed, so they can be put
        // back below.
        for (int i = 0; i < menuLayout.getChildCount(); i++) {
            LinearLayout tabView = (LinearLayout) menuLayout.getChildAt(i);
            tabViews.put(i, tabView);
        }

        menuLayout.removeAllViews();

        if (detail.tabs != null && detail.tabs.size() > 0) {
            for (int i = 0; i < detail.tabs.size(); i++) {
                CircleDetailTab tab = detail.tabs.get(i);
                // This is null for an index past every view seen so far. A new view is then built
                // with the ImageView as child 0 and the TextView as child 1, the order the binding
                // code below depends on.
                LinearLayout tabView = tabViews.get(i);

                if (tabView == null) {
                    tabView = new LinearLayout(getContext());
                    tabView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    tabView.setOrientation(LinearLayout.VERTICAL);
                    tabView.setGravity(Gravity.CENTER_HORIZONTAL);
                    ImageView imageView = new ImageView(getContext());
                    tabView.addView(imageView);
                    TextView textView = new TextView(getContext());
                    textView.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setTextColor(getResources().getColor(R.color.item_h1_text_color));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_12));
                    textView.setPadding(0, GroupUtil.dipToPixel(getContext(), 5), 0, 0);
                    tabView.addView(textView);
                }

                menuLayout.addView(tabView);

                // A null entry in the tab list still takes a slot, but its view is cleared and
                // made non-clickable.
                if (tab != null) {
                    tabView.setTag(tab);
                    tabView.setOnClickListener(this);
                    ImageView imageView = (ImageView) tabView.getChildAt(0);
                    GroupUtil.setCover(imageView, tab.pic, null);
                    ((TextView) tabView.getChildAt(1)).setText(tab.name);
                } else {
                    tabView.setTag(null);
                    tabView.setOnClickListener(null);
                    tabView.setClickable(false);
                    ((ImageView) tabView.getChildAt(0)).setImageDrawable(null);
                    ((TextView) tabView.getChildAt(1)).setText(null);
                }

            }
        }
        // Look-all appears only when the server total exceeds the loaded tasks. For example,
        // totalRecord 12 with 10 tasks → visible; 10 with 10 → gone. A totalRecord of 0 always
        // hides it.
        if (detail.pager != null && detail.pager.totalRecord != 0) {
            int taskCount = detail.taskList == null ? 0 : detail.taskList.size();
            lookAllView.setVisibility((detail.pager.totalRecord > taskCount)
                    ? VISIBLE : GONE);
        } else {
            lookAllView.setVisibility(GONE);
        }
    }

    /**
     * 点击事件回调接口
     */
    public interface HeadClickListener<T> {
        void onHeadClick(View view, T tab);

        /**
         * This class always passes null as data, both here and for the invite callback.
         */
        void onHeadClickMore(View view, Object data);

        void onHeadClickInviteMember(View view, Object data);
    }
}
