/*
 * A cover image view whose height follows a stored width-to-height ratio, with a default of
 * 456:190 that setWH can replace. When animation is off, it skips the parent's drawing and draws
 * the background, bitmap and frame as rounded rectangles. While pressed, it tints both the bitmap
 * and background paints.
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
 * 封面图片自适应类
 */
public class AdapterImageView extends MultiShapeView {
	
	private int height;
	private int width;
	
	private boolean needAnimation = true;

	public AdapterImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resetSize();
	}
	
	public AdapterImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AdapterImageView(Context context) {
		this(context, null);
	}
	
	private void resetSize(){
		width=456;
		height=190;
	}
	
	public void setWH(int w,int h){
		// A zero in either value restores the default ratio, so the width used as a divisor in
		// onMeasure never becomes zero.
		if(w==0||h==0){
			resetSize();
		}else{
			this.width =w;
			this.height = h;
		}
		this.requestLayout();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(needAnimation){
			super.onDraw(canvas);
		}else{
			if(coverBackground!=null){
				canvas.drawRoundRect(contentRect, radius, radius, backgroundPaint);
			}
			if(bitmap!=null){
				canvas.drawRoundRect(contentRect, radius, radius, bitmapPaint);
			}
			canvas.drawRoundRect(frameRect, radius, radius, framePaint);
		}
	}
	
	public void setNeedAnimation(boolean needAnimation) {
		this.needAnimation = needAnimation;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// Only the offered width is used; for example, w=912 gives 912*190/456=380, and integer
		// division truncates any remainder.
		int h = w*height/width;
		setMeasuredDimension(w, h);
	}
	
	@Override
	public void resetCover() {
		bitmap=null;
		invalidate();
		super.resetCover();
	}
	
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		if(pressed){
			// SRC_ATOP tints only pixels already drawn, so transparent rounded corners stay clear.
			bitmapPaint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.item_book_pressed_color), PorterDuff.Mode.SRC_ATOP));
			backgroundPaint.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.item_book_pressed_color), PorterDuff.Mode.SRC_ATOP));
		}else{
			bitmapPaint.setColorFilter(null);
			backgroundPaint.setColorFilter(null);
		}
		// Changing a paint's filter does not redraw by itself.
		invalidate();
	}
	
	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}
}
