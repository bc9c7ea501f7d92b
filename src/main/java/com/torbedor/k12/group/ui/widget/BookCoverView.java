/*
 * Custom view that shows a book cover. Its three constructors forward to the matching View
 * constructors. Its methods set a default image or a specific bitmap, read the image back, and
 * reset the cover.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

public class BookCoverView extends View {

	public BookCoverView(Context context) {
		super(context);
	}

	/**
	 * Android calls this constructor when the view is inflated from XML, with the layout
	 * attributes in attrs.
	 */
	public BookCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookCoverView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageDefault(BitmapDrawable defaultBitmapDrawable) {

	}

	public void setImageDefault(Bitmap defaultBitmap) {

	}

	public void setImageBitmap(Bitmap bit, boolean move) {

	}

	/**
	 * Shorthand that calls the two-argument overload with move set to false.
	 */
	public void setImageBitmap(Bitmap bit) {
		setImageBitmap(bit, false);
	}

	public Bitmap getBitmap() {

		return null;
	}

	public int getWH() {
		return 0;
	}

	public void resetCover() {

	}

	public void setCoverDefault() {

	}
}
