/*
 * A book-cover view whose height follows its width at the ratio baseHeight/baseWidth. When
 * needAnimation is false it skips the parent's drawing and paints the stored cover bitmap straight
 * into destRect; when pressed it tints both overlay drawables.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;

import com.torbedor.k12.group.R;

/**
 * 书籍封面
 */
public final class BookCoverView2 extends MultiShapeView {

	/**
	 * Base size for the aspect ratio, 456 by 190 by default. setWH restores these defaults when
	 * either argument is 0, so onMeasure never divides by zero.
	 */
	private int baseWidth;
	private int baseHeight;

	/**
	 * 是否需要动画
	 */
	private boolean needAnimation = true;

	public BookCoverView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDefaults();
	}

	public BookCoverView2(Context context) {
		this(context, null);
	}

	public BookCoverView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initDefaults() {
		baseWidth = 456;
		baseHeight = 190;
	}

	/**
	 * 设置计算宽高比所用的基准宽高，任一为 0 时恢复默认值
	 *
	 * @param width  基准宽度
	 * @param height 基准高度
	 */
	public final void setWH(int width, int height) {
		if (width == 0 || height == 0) {
			initDefaults();
		} else {
			baseWidth = width;
			baseHeight = height;
		}
		// Asks for a new measure so onMeasure recomputes the height from the new ratio.
		requestLayout();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (needAnimation) {
			super.onDraw(canvas);
		} else {
			if (coverBitmap != null) {
				// A null source rect scales the whole bitmap into destRect. Nothing is drawn until
				// a cover bitmap exists.
				canvas.drawBitmap(coverBitmap, null, destRect, null);
			}
		}
	}

	public final void setNeedAnimation(boolean needAnimation) {
		this.needAnimation = needAnimation;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Multiplying before dividing keeps integer precision. For example, width 912 gives
		// 190*912/456 = 380. The height spec is ignored.
		int height = baseHeight * width / baseWidth;
		setMeasuredDimension(width, height);
	}

	@Override
	public final void resetCover() {
		// The bitmap is cleared and a redraw is queued before the parent's reset runs.
		coverBitmap = null;
		invalidate();
		super.resetCover();
	}

	@Override
	public final void setPressed(boolean pressed) {
		super.setPressed(pressed);
		if (pressed) {
			// SRC_ATOP tints only the drawable's non-transparent pixels.
			topDrawable.setColorFilter(new PorterDuffColorFilter(getResources()
					.getColor(R.color.item_book_pressed_color), android.graphics.PorterDuff.Mode.SRC_ATOP));
			bottomDrawable.setColorFilter(new PorterDuffColorFilter(getResources()
					.getColor(R.color.item_book_pressed_color), android.graphics.PorterDuff.Mode.SRC_ATOP));
		} else {
			topDrawable.setColorFilter(null);
			bottomDrawable.setColorFilter(null);
		}
		invalidate();
	}

	@Override
	public final Bitmap getBitmap() {
		return coverBitmap;
	}

}
