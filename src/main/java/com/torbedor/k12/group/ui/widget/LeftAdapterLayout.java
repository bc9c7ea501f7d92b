/*
 * Measures and positions exactly two children in a row, shrinking the first so both fit within the
 * given width. With any other child count, it falls back to ViewGroup's default measuring, and
 * onLayout positions nothing.
 */
package com.torbedor.k12.group.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Note: 只在有两个子view时自行测量和布局
 * 两个子view横向排列，宽度不足时压缩左侧子view
 */
public class LeftAdapterLayout extends ViewGroup {

    public LeftAdapterLayout(Context context) {
        super(context);
    }

    public LeftAdapterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftAdapterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public LeftAdapterLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 2) {
            // Width is taken from the spec size whatever its mode, and the layout always reports
            // that full width.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            View leftView = getChildAt(0);
            int leftViewWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, leftView.getLayoutParams().width);
            int leftViewHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, leftView.getLayoutParams().height);
            leftView.measure(leftViewWidthSpec, leftViewHeightSpec);
            View rightView = getChildAt(1);
            if ((rightView.getVisibility() == VISIBLE)) {
                int rightViewWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, rightView.getLayoutParams().width);
                int rightViewHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, rightView.getLayoutParams().height);
                rightView.measure(rightViewWidthSpec, rightViewHeightSpec);
                // Example: width 300, left 250, right 100; 350 exceeds 300, so the left view is
                // re-measured at exactly 200. The re-measure passes the parent's height spec, not
                // the left child's own.
                if (leftView.getMeasuredWidth() + rightView.getMeasuredWidth() > width) {
                    //左侧view宽度+右侧view宽度大于限定的宽度，限定左侧view宽度
                    leftViewWidthSpec = MeasureSpec.makeMeasureSpec(width - rightView.getMeasuredWidth(), MeasureSpec.EXACTLY);
                    leftView.measure(leftViewWidthSpec, heightMeasureSpec);
                }
            } else {
                //右侧view不显示
                rightView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
            }
            // The row is as tall as its taller child; padding is not added.
            setMeasuredDimension(width, Math.max(leftView.getMeasuredHeight(), rightView.getMeasuredHeight()));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 2) {
            int height = getMeasuredHeight();
            View leftView = getChildAt(0);
            View rightView = getChildAt(1);
            // Centres the left view vertically: a height of 60 and a left height of 40 give a top
            // of 10. The right view is top-aligned and starts at the left view's right edge.
            int usedHeight = (height - leftView.getMeasuredHeight()) / 2;
            leftView.layout(0, usedHeight, leftView.getMeasuredWidth(), usedHeight + leftView.getMeasuredHeight());
            rightView.layout(leftView.getMeasuredWidth(), 0, leftView.getMeasuredWidth() + rightView.getMeasuredWidth(), rightView.getMeasuredHeight());
        }
    }
}
