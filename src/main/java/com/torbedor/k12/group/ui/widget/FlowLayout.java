/*
 * Lays children out in wrapping rows in two passes that must agree. onMeasure walks the visible
 * children to find the widest row and the summed row heights, and onLayout repeats the same walk
 * with the final width to place each child. Both passes put at least one child on a row, so a
 * child wider than the row sits alone on its own line. The cast to MarginLayoutParams in both
 * passes holds because the check and generate overrides force that type on every child.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子控件从左到右排列，一行放不下时换行
 * <p>
 * Children keep their own size and margins. horizontalSpacing goes between neighbours in a row and
 * verticalSpacing between rows; a row is as tall as its tallest child, and children sit at the
 * top of their row. GONE children take no place.
 */
public class FlowLayout extends ViewGroup {
    //水平间距和行间距
    private int horizontalSpacing;
    /**
     * Both spacings default to 0 and are used as raw pixels in both passes.
     */
    private int verticalSpacing;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * requestLayout re-runs both passes, since the spacing changes where rows break.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Without a width limit everything goes in one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        // lineEmpty lets the first child of a row be placed even when it is wider than
        // maxLineWidth, so a too-wide child gets a row of its own.
        boolean lineEmpty = true;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full spec with no width used, so it may ask for
            // up to the whole width; measureChildWithMargins subtracts padding and margins itself.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example with maxLineWidth 100, spacing 10 and children 40, 40, 30: after two
            // children lineWidth is 90, and 90 + 10 + 30 = 130 > 100, so the third starts row two
            // with lineWidth 30 while usedWidth becomes 90.
            if (!lineEmpty && lineWidth + horizontalSpacing + childWidth > maxLineWidth) {
                // New row.
                usedWidth = Math.max(usedWidth, lineWidth);
                // verticalSpacing is added only when a row closes, so it falls between rows and
                // never after the last one.
                usedHeight += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
                lineEmpty = true;
            }
            lineWidth += (lineEmpty ? 0 : horizontalSpacing) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineEmpty = false;
        }
        // The last row is never closed inside the loop, so it is folded in here; with no visible
        // children both totals stay 0 and the size is the padding alone.
        usedWidth = Math.max(usedWidth, lineWidth);
        usedHeight += lineHeight;

        // resolveSize caps the content size at an AT_MOST limit and returns an EXACTLY size
        // unchanged.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Row limit in the view's own coordinates; it must match maxLineWidth from onMeasure, or
        // rows break differently than they were measured.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // start is where the child's margin box begins, with spacing before every child but
            // the first of a row.
            int start = lineEmpty ? x : x + horizontalSpacing;
            // Same break test as onMeasure, shifted by the left padding: start + childWidth >
            // maxRight matches lineWidth + spacing + childWidth > maxLineWidth.
            if (!lineEmpty && start + childWidth > maxRight) {
                x = left;
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
                start = x;
            }
            int childLeft = start + lp.leftMargin;
            int childTop = y + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            // x ends at the right edge of the margin box; the next child adds the spacing.
            x = start + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineEmpty = false;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params wrap their content with zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Params of any other type are converted, keeping margins when the source already has them.
     */
    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
