/*
 * An ImageView that draws a small filled dot on its right side after the normal image; the dot is
 * shown by default. onMeasure places the dot from the measured size and padding, and onDraw paints
 * it with a paint created on first use. setShowRedPoint toggles the dot and posts a redraw, so it
 * can be called off the UI thread.
 */
package com.torbedor.k12.group.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torbedor.k12.group.util.GroupUtil;

public final class RedPointImageView extends ImageView {

    private Paint dotPaint;
    private int dotX;
    private int dotY;
    private int dotRadius;

    private boolean showRedPoint;

    public RedPointImageView(Context context) {
        super(context);
        initView();
    }

    public RedPointImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RedPointImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RedPointImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        showRedPoint = true;
        // The radius is 3.5dp; the position math in onMeasure is in multiples of it.
        dotRadius = GroupUtil.dipToPixel(getContext(), 3.5f);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The center sits 3.5 radii left of the padded right edge and 2.5 radii above mid-height;
        // for example, width 100, height 40, no padding and radius 7 give dotX=(int)75.5=75 and
        // dotY=(int)(20-17.5)=2.
        dotX = (int) (getMeasuredWidth() - getPaddingRight() - 3.5f * dotRadius);
        dotY = (int) (getMeasuredHeight() / 2 - dotRadius * 2.5f);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRedPoint && canvas != null) {
            // The paint is created on the first draw and reused after that.
            if (dotPaint == null) {
                dotPaint = new Paint();
                dotPaint.setAntiAlias(true);
                dotPaint.setColor(Color.parseColor("#FFE8554D"));
            }
            canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);
        }
    }

    public final void setShowRedPoint(boolean show) {
        showRedPoint = show;
        postInvalidate();
    }
}
