/*
 * Shrinks the one ellipsizing TextView in a horizontal, exactly sized row so that the row fits its
 * width. onMeasure measures each visible child and sums its width and horizontal margins. It then
 * caps that TextView's max width by the overflow before the normal LinearLayout measure runs. A
 * weighted child or a second ellipsizing TextView turns the cap off.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EllipsizeLayout extends LinearLayout {

	public EllipsizeLayout(Context context)
	{
		this(context, null);
	}

	/**
	 * 类似名字长点给省略号
	 * @param context
	 * @param attrs
	 */
	public EllipsizeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (getOrientation() == HORIZONTAL) {				// 只对横向的LinearLayout有效果
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			if (widthMode == MeasureSpec.EXACTLY) {	// 只处理EXACTLY的情况

				TextView maxChild = null;					// 带ellipsize属性的TextView
				int maxWidth = 0;						// 所有child的总宽度
				boolean hasWeightedChildren = false;

				final int childCount = getChildCount();
				for (int i = 0; i< childCount; i++) {
					// The flag is checked only at the top of the loop, so the child that set it is
					// still measured before the loop stops.
					if (hasWeightedChildren) 			// 有带weight的child或多个带ellipsize的TextView时停止
						break;

					View child = getChildAt(i);
					if (child == null
							|| child.getVisibility() == View.GONE)
						continue;

					if (child instanceof TextView) {
						TextView textView = (TextView) child;
						if (textView.getEllipsize() != null) { // 只对有ellipsize属性的TextView，且面板宽度有限
							if (maxChild == null) {			// 找到ellipsize属性的TextView
								maxChild = textView;
						
								// Clears any cap from an earlier pass so this measure sees the
								// full text width; without it the row could not grow back after
								// shrinking.
								maxChild.setMaxWidth(Integer.MAX_VALUE);
							} else {					// 两个TextView同时有ellipsize属性，需要一个都不处理，直接退出。
								hasWeightedChildren = true;
							}
						}
					}

					LinearLayout.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
					hasWeightedChildren |= (layoutParams.weight > 0); // 有weight的child直接退出

					measureChildWithMargins(child, widthMeasureSpec, 0,
							heightMeasureSpec, 0);
					int childWidth = child.getMeasuredWidth();		// 没有weight的child累加measuredWidth
					maxWidth += childWidth + layoutParams.leftMargin
							+ layoutParams.rightMargin;
				}

				// In these cases the TextView keeps the uncapped width set above.
				boolean bSpecialCase = hasWeightedChildren || maxChild == null	|| maxWidth == 0;
				int maxAvailableWidth = MeasureSpec.getSize(widthMeasureSpec);
				if (!bSpecialCase && maxWidth > maxAvailableWidth) {	// 所有child的maxWidth超过了面板maxWidth
					// Example: exact width 300, children total 360, TextView measured at 200, so
					// the cap is 200 - 60 = 140. A negative result is clamped to 0.
					int w = maxChild.getMeasuredWidth() - (maxWidth - maxAvailableWidth); // 该TextView截断多余部分
					maxChild.setMaxWidth(w >= 0 ? w : 0);
				}
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

}
