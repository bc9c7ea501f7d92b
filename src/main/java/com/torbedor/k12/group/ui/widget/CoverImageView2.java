/*
 * Draws a rounded book cover on the RoundedImageView base, using a bundled default bitmap wrapped
 * in a CoverDrawable, and paints a small text badge in the lower-right corner when the
 * long-picture flag is set. initView prepares the badge paint and a shared 4dp corner radius.
 * onSizeChanged records the padded content rectangle, and onDraw uses it to place the badge, so
 * the badge only lands correctly after the first size pass. setPressed tints whatever drawable is
 * current, and setIsLongPic toggles the badge and requests a redraw.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.roundedimageview.RoundedImageView;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.ui.drawable.CoverDrawable;
import com.torbedor.k12.group.util.DrawableUtils;
import com.torbedor.k12.group.util.GroupUtil;

/**
 * 封面控件：圆角封面，默认一个封面资源，长图时绘制长图角标
 */
public class CoverImageView2 extends RoundedImageView {

    /**
     * One dip in pixels, computed once for the whole class from the app context; every badge size
     * and margin in onDraw is a multiple of it.
     */
    private static int borderWidth = GroupUtil.dipToPixel(PluginRely.getAppContext(), 1);

    /**
     * Loaded once per instance; the cast requires the resource to resolve to a bitmap drawable.
     */
    private BitmapDrawable defaultCover = (BitmapDrawable) DrawableUtils.getDrawable(R.drawable.cover_default);
    // 封面内容区域，非背景边框
    private Rect         contentRect;

    /**
     * Holds the default bitmap and is given the same corner radius as the view, so the fallback
     * cover is rounded too.
     */
    private CoverDrawable roundDrawable;

    /**
     * 是否长图，如果是长图，角标的位置为长图小标标记
     */
    private boolean isLongPic;
    /**
     * 角标背景
     */
    private Drawable longPicBadgeBg;

    /**
     * Reused on every draw so drawing allocates nothing; holds the badge bounds in view
     * coordinates.
     */
    private Rect  badgeRect;
    private Paint badgeTextPaint;// 角标画笔
    /**
     * Y of the text baseline that centers the label vertically in badgeRect; recomputed on each
     * draw.
     */
    private int   badgeBaselineY;// 角标绘制基线

    public CoverImageView2(Context context) {
        super(context);
        initView();
    }

    public CoverImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CoverImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Allocates the reusable rects and the 8dp badge paint, then applies a 4dp radius to both the
     * drawable and the view so the fallback image and any loaded image share the same corners.
     */
    private void initView() {
        badgeRect = new Rect();
        contentRect = new Rect();

        badgeTextPaint = DrawableUtils.getPaint(Paint.ANTI_ALIAS_FLAG);
        badgeTextPaint.setTextSize(GroupUtil.dipToPixel(getContext(), 8));
        badgeTextPaint.setColor(getResources().getColor(R.color.item_book_tv_tag_operation_color));

        roundDrawable = new CoverDrawable(this);

        int radius = GroupUtil.dipToPixel(getContext(), 4);
        roundDrawable.setCornerRadius(radius);
        setCornerRadius(radius);
    }

    /**
     * If the default resource did not load, the bitmap and tint steps are skipped, but the
     * drawable and the default background are still applied.
     */
    public void setCoverDefault() {
        if (defaultCover != null) {
            roundDrawable.setBitmap(defaultCover.getBitmap());
            roundDrawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor
                    (R.color.item_book_pressed_color), PorterDuff.Mode.SRC_ATOP));
        }
        setImageDrawable(roundDrawable);
        setBackground(getResources().getDrawable(R.drawable.shape_bg_cover_default_bg));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // contentRect excludes padding; for example, a 100x140 view with 4px padding gives
        // (4,4,96,136), and onDraw anchors the badge to its bottom-right corner.
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        contentRect.set(getPaddingLeft(), getPaddingTop(), viewWidth - getPaddingRight()
                , viewHeight - getPaddingBottom());

        // Feeds the default bitmap to the rounded drawable again on every size change.
        roundDrawable.setBitmap(defaultCover.getBitmap());
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Tints the current drawable, default or loaded, with SRC_ATOP so only its opaque pixels
        // darken; releasing clears the filter, which also removes any tint that setCoverDefault
        // applied.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (pressed) {
                drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor
                        (R.color.item_book_pressed_color), PorterDuff.Mode.SRC_ATOP));
            } else {
                drawable.setColorFilter(null);
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 长图
        if (isLongPic) {
            // The badge background is built on the first long-picture draw and reused after that.
            if (longPicBadgeBg == null) {
                longPicBadgeBg = DrawableUtils.getShapeRoundBg(0, getResources().getColor(R.color
                        .transparent), getResources()
                        .getDimensionPixelSize(R.dimen.round_corner_radius_2), getResources()
                        .getColor(R.color.item_h3_text_color));
            }

            // With borderWidth b, the badge is 18b wide and 10b tall and sits 2b inside the
            // content's bottom-right corner; for example, with b=3, right=96 and bottom=136, the
            // rect is left 36, top 100, right 90, bottom 130.
            int threeH = borderWidth * 10;// 角标高度
            int threeW = borderWidth * 18;// 角标宽度

            // 长图标绘制
            badgeRect.set(contentRect.right - (borderWidth << 1) - threeW, contentRect.bottom - (borderWidth << 1) -
                    threeH, contentRect.right - (borderWidth << 1), (contentRect.bottom - (borderWidth << 1)));
            // 文字竖直居中
            badgeBaselineY = (int) (badgeRect.centerY() - ((badgeTextPaint.getFontMetrics().top + badgeTextPaint
                    .getFontMetrics().bottom) / 2));
            // 文字水平居中
            int x = badgeRect.centerX() - (int) badgeTextPaint.measureText("\u957f\u56fe") / 2;
            // The background is stretched to the badge rect computed above, then the label is
            // drawn over it.
            longPicBadgeBg.setBounds(badgeRect);
            longPicBadgeBg.draw(canvas);

            // Font-metrics top is negative and bottom is positive, so taking their midpoint away
            // from centerY puts the middle of the glyphs on the badge center; x is the center
            // minus half the measured label width.
            canvas.drawText("\u957f\u56fe", x, badgeBaselineY, badgeTextPaint);

        }
    }

    /**
     * invalidate makes onDraw run again, which adds or drops the badge.
     */
    public void setIsLongPic(boolean isLongPic) {
        this.isLongPic = isLongPic;
        invalidate();
    }
}
