/*
 * A ScrollView keeps focus and touch-driven scrolling from jumping to a focused EditText. At
 * construction it makes itself focusable ahead of its children. It also overrides
 * requestChildRectangleOnScreen so that a child's request to be shown never scrolls the view.
 */
package com.torbedor.k12.group.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

public class ScrollViewWithEditText extends ScrollView {

    public ScrollViewWithEditText(Context context) {
        super(context);
        initFocus();
    }

    public ScrollViewWithEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFocus();
    }

    public ScrollViewWithEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFocus();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollViewWithEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initFocus();
    }

    private void initFocus() {
        // FOCUS_BEFORE_DESCENDANTS, together with the focusable flags, lets the scroll view take
        // focus itself before any child EditText does.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {

        // 选中edittext确保不跳回顶部
        if (child instanceof EditText) {
            // Returning true reports the request as handled without scrolling.
            return true;
        }
        // Other children also skip the super call, so they never scroll either. The only
        // difference is that false is returned.
        return false;

    }

}
