/*
 * Enlarges an image view whose measured size is smaller than a set minimum on both sides, keeping
 * its aspect ratio.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带有大小限制的圆角矩形ImageView
 */
public class LimitRoundImageView extends CoverImageView2 {
    private int limitMinSize;

    public LimitRoundImageView(Context context) {
        super(context);
        // FIT_START aligns the drawable to the top-left when it is scaled.
        setScaleType(ScaleType.FIT_START);
    }

    public LimitRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_START);
    }

    public LimitRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_START);
    }

    public void setLimitMinSize(int limitMinSize) {
        this.limitMinSize = limitMinSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // A limitMinSize of 0 disables the check, and the view is enlarged only when both sides
        // are below the limit.
        if (limitMinSize == 0 || (width >= limitMinSize || height >= limitMinSize)) {
            return;
        }
        // The longer side becomes limitMinSize, and the other side scales by the same ratio with
        // integer truncation: 40x20 at limit 100 gives 100x50, and 30x70 gives 42x100.
        if (width < height) {
            width = width * limitMinSize / height;
            height = limitMinSize;
        } else if (width > height) {
            height = height * limitMinSize / width;
            width = limitMinSize;
        } else {
            width = height = limitMinSize;
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
