/*
 * Lays its children out in a single row. The first child sits at the left padding, and the width
 * left over after all children is split into equal gaps between them. Each child is centered
 * vertically in the full measured height.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CenterRangeLayout extends ViewGroup {

	public CenterRangeLayout(Context context) {
		super(context);
	}

	public CenterRangeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CenterRangeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default ViewGroup measure sets this view's own size from the specs alone, not from
		// its children.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		for (int i = 0; i < getChildCount(); i++) {
			// Width gets no padding deduction, but height does. A MATCH_PARENT child may therefore
			// be offered the full width.
			int cWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, getChildAt(i).getLayoutParams().width);
			int cHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), getChildAt(i).getLayoutParams().height);
			getChildAt(i).measure(cWidthMeasureSpec, cHeightMeasureSpec);
		}
		
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 计算子控件的间距
		int childNum = getChildCount();
		int adjustWidth = getMeasuredWidth() - getPaddingLeft()	- getPaddingRight();
		for (int i = 0; i < childNum; i++) {
			View childView = getChildAt(i);
			adjustWidth -= childView.getMeasuredWidth();
		}
		// Example: width 300, no padding and three children 60 wide leave 120, so each gap is 60.
		// The remainder of the division is left at the right end. A single child sits at the left.
		// If the children are wider than the space, the gap is negative and they overlap.
		int divWidth = childNum > 1 ? adjustWidth / (childNum - 1) : 0;
		
		int currentPos = getPaddingLeft();		
		for(int i = 0; i < childNum; i++){
			View childView = getChildAt(i);
			int childLeft = currentPos;
			// Centers against the whole measured height, so top and bottom padding are not taken
			// into account.
			int childTop = (getMeasuredHeight() - childView.getMeasuredHeight()) >> 1;
			childView.layout(childLeft, childTop,
					childLeft + childView.getMeasuredWidth(), childTop
							+ childView.getMeasuredHeight());
			currentPos += divWidth + childView.getMeasuredWidth();
		}
		
	}

}
