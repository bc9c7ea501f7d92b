package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * None of the setters here change anything. getBitmap always returns null and getWH always returns
 * 0, so callers must cope with having no bitmap.
 */
public class CoverImageView extends View {
    public CoverImageView(Context context) {
        super(context);
    }

    public CoverImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageDefault(BitmapDrawable mImageDefault) {
    }

    public void setImageDefault(Bitmap mImageDefault) {
    }

    public void setCoverDefault() {
    }

    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, false);
    }

    public void setImageBitmap(Bitmap bitmap, boolean isForEdit) {
    }

    public void resetCover() {
    }

    public int getWH() {
        return 0;
    }

    public Bitmap getBitmap() {
        return null;
    }
}
