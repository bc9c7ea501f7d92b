/*
 * Keeps an ImageView from asking for a new layout: requestLayout is overridden to do nothing, so a
 * change such as a new image leaves the view's size as last laid out.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 *
 * 把ImageView的高设置为match_parent时候显示不出效果
 * 重写requestLayout坐标不让改变大小变化
 */
public class FixedImageView extends ImageView
{
	public FixedImageView(Context context)
	{
		super(context);
	}

	public FixedImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public FixedImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void requestLayout()
	{
	}
}
