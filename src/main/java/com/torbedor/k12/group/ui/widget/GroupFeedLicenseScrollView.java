/*
 * A ScrollView that checks, every time it draws, whether its content cannot scroll further down or
 * its first child's bottom edge is within 60 dp of the visible bottom, and if so notifies the
 * OnBottomListener. Because the check runs on every draw, the callback can fire many times while
 * the view stays near the bottom.
 */
package com.torbedor.k12.group.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.torbedor.k12.group.util.GroupUtil;

public class GroupFeedLicenseScrollView extends ScrollView {
    private OnBottomListener bottomListener;
    private int bottomThreshold;

    public GroupFeedLicenseScrollView(Context context) {
        super(context);
        initThreshold();
    }

    public GroupFeedLicenseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThreshold();
    }

    public GroupFeedLicenseScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThreshold();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GroupFeedLicenseScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initThreshold();
    }

    private void initThreshold() {
        // Converted to pixels once, when the view is constructed.
        bottomThreshold = GroupUtil.dipToPixel(getContext(), 60);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bottomListener == null || getChildCount() <= 0) {
            return ;
        }
        // 不能滚动，认为已经是最底部，触发到达底部的消息
        if (!canScrollVertically(1)) {
            bottomListener.onGroupFeedLicenseScrollBottom();
            return ;
        }
        // Distance from the visible bottom to the child's bottom: with child bottom 2000, scrollY
        // 1350 and height 600, v is 50, which fires the callback if the threshold is 120 px.
        int v = getChildAt(0).getBottom() - getScrollY() - getHeight();
        boolean bottom = v < bottomThreshold;
        if (bottom) {
            bottomListener.onGroupFeedLicenseScrollBottom();
        }
    }

    public void setGroupFeedLicenseScrollBottomListener(OnBottomListener bottomListener) {
        this.bottomListener = bottomListener;
    }

    public interface OnBottomListener {
        /**
         * 滚到底部
         */
        void onGroupFeedLicenseScrollBottom();
    }

}
