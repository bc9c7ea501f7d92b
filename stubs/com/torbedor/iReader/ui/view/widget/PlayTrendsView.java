/* Stand-in for the host app's PlayTrendsView: the title-bar "now playing" indicator; here three small
 * bars drawn in one colour. */
package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PlayTrendsView extends View {
    /** Default margin, in dp. */
    public static final int DEFAULT_MANGIN = 12;
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_GRAY = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int style = STYLE_DEFAULT;

    public PlayTrendsView(Context context) {
        this(context, null);
    }

    public PlayTrendsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        int size = dp(DEFAULT_MANGIN * 3);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setStyle(int style) {
        this.style = style;
        paint.setColor(style == STYLE_GRAY ? Color.GRAY : Color.DKGRAY);
        invalidate();
    }

    public int getStyle() {
        return style;
    }

    /** Marks the view as sitting in a title bar (it then uses the default padding). */
    public void setTitleBarMenu(boolean inTitleBar) {
        if (inTitleBar) {
            setDefaultPadding();
        }
    }

    public void setDefaultPadding() {
        int p = dp(DEFAULT_MANGIN);
        setPadding(p, p, p, p);
    }

    public void setColorFilter(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = dp(DEFAULT_MANGIN * 3);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int l = getPaddingLeft(), t = getPaddingTop();
        int w = getWidth() - l - getPaddingRight(), h = getHeight() - t - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float bar = w / 5f;
        float[] heights = {0.5f, 1f, 0.7f};
        for (int i = 0; i < 3; i++) {
            float x = l + bar * (2 * i);
            canvas.drawRect(x, t + h * (1 - heights[i]), x + bar, t + h, paint);
        }
    }
}
