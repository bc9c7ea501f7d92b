/*
 * Builds a rounded-rectangle or circle path inside the view's padding and applies it in two ways.
 * beforeDraw and draw clip the view's own drawing to it. beforeDispatchDraw and dispatchDraw draw
 * children into an offscreen layer, add an optional border, and keep only the pixels inside the
 * path. initAttrs creates the path, bounds and paint, so it must run first.
 */
package com.torbedor.k12.group.ui.widget.clip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.k12.group.GroupCodes;

/**
 * 实现一个相对宽泛的圆角
 */
public final class PathClipHelper implements ClipDrawer, ClipStrategy {

    private Path path;
    /**
     * Eight values, an x and y radius for each of the four corners as Path.addRoundRect expects;
     * every entry always holds the same value.
     */
    private float[] radii = new float[8];
    private RectF bounds;
    private Paint paint;
    private Region clipRegion;
    private boolean circle = false;
    private int strokeColor;
    private int strokeWidth;
    private ColorStateList borderColors;
    private int defaultStrokeColor;

    public PathClipHelper() {
    }

    @Override
    public final void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes( attrs, GroupCodes.CodeTable.memberCodes);
        this.circle = a.getBoolean( 3, false);
        this.borderColors =a.getColorStateList(1);
        // Without a border color list both colors fall back to -1, and a zero stroke width skips
        // the border in dispatchDraw.
        if (this.borderColors!=null){
            this.defaultStrokeColor = borderColors.getDefaultColor();
            this.strokeColor =this.borderColors.getDefaultColor();
        }else {
            this.defaultStrokeColor =  -1;
            this.strokeColor = -1;
        }

        this.strokeWidth = a.getDimensionPixelSize( 2, 0);
        int viewRadius = a.getDimensionPixelSize( 4, 0);
        a.recycle();
        radii[0] = viewRadius;
        radii[1] = viewRadius;
        radii[2] = viewRadius;
        radii[3] = viewRadius;
        radii[4] = viewRadius;
        radii[5] = viewRadius;
        radii[6] = viewRadius;
        radii[7] = viewRadius;
        this.bounds = new RectF();
        this.path = new Path();
        this.clipRegion = new Region();
        this.paint = new Paint();
        this.paint.setColor( Color.WHITE);
        this.paint.setAntiAlias( true);
    }

    /**
     * Overwrites every corner but does not rebuild the path; the new radius takes effect at the
     * next refreshRegion.
     */
    @Override
    public final void setRadius(float radius) {
        this.radii[0] = radius;
        this.radii[1] = radius;
        this.radii[2] = radius;
        this.radii[3] = radius;
        this.radii[4] = radius;
        this.radii[5] = radius;
        this.radii[6] = radius;
        this.radii[7] = radius;
    }

    @Override
    public final void onSizeChanged(View view, int width, int height) {
        this.bounds.set( 0.0F, 0.0F, (float) width, (float) height);
        this.refreshRegion( view);
    }

    @Override
    public final void refreshRegion(View view) {
        int w = (int) this.bounds.width();
        int h = (int) this.bounds.height();
        // The path is built inside the padding: with a 200x100 view and padding 10 on all sides,
        // inner runs from (10,10) to (190,90).
        RectF inner = new RectF();
        inner.left = view.getPaddingLeft();
        inner.top = view.getPaddingTop();
        inner.right = w - view.getPaddingRight();
        inner.bottom = h - view.getPaddingBottom();
        this.path.reset();
        if (this.circle) {
            float radius;
            // The circle fits the shorter side of the inner box, so a 180x80 box gives radius 40.
            // Its center comes from the full view size with integer division, so a width of 101
            // puts it at x 50.
            if (inner.width() >= inner.height()) {
                radius = inner.height() / 2.0F;
            } else {
                radius = inner.width() / 2.0F;
            }

            PointF center = new PointF((float) (w / 2), (float) (h / 2));
            if (Build.VERSION.SDK_INT <= 27) {
                this.path.addCircle( center.x, center.y, radius, Path.Direction.CW);
            } else {
                this.path.moveTo( inner.left, center.y - radius);
                this.path.addCircle( center.x, center.y - radius + radius, radius, Path.Direction.CW);
            }

            if (Build.VERSION.SDK_INT <= 27) {
                this.path.moveTo( 0.0F, 0.0F);
                this.path.moveTo( (float) w, (float) h);
            }
        } else {
            this.path.addRoundRect( inner, this.radii, Path.Direction.CW);
        }

        Region r = new Region( (int) inner.left, (int) inner.top, (int) inner.right, (int) inner.bottom);
        this.clipRegion.setPath( this.path, r);
    }

    @Override
    public final void beforeDispatchDraw(Canvas canvas) {
        // Children draw into an offscreen layer so the DST_OUT and DST_IN passes in dispatchDraw
        // only alter that layer; dispatchDraw's restore composites the layer and pops it.
        canvas.saveLayer( this.bounds, null, Canvas.ALL_SAVE_FLAG);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        if (this.strokeWidth > 0) {
            this.paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.DST_OUT));
            this.paint.setColor( Color.WHITE);
            // The stroke is centered on the path, so it is drawn at double width. With strokeWidth
            // 3 the DST_OUT pass clears a 6-pixel band, the color pass fills it, and after the
            // DST_IN pass only the 3 inner pixels remain.
            this.paint.setStrokeWidth( (float) (this.strokeWidth << 1));
            this.paint.setStyle( Paint.Style.STROKE);
            canvas.drawPath( this.path, this.paint);
            this.paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_OVER));
            this.paint.setColor( this.defaultStrokeColor);
            this.paint.setStyle( Paint.Style.STROKE);
            canvas.drawPath( this.path, this.paint);
        }

        this.paint.setColor( Color.WHITE);
        this.paint.setStyle( Paint.Style.FILL);
        // Keeps only the layer pixels that the filled path covers, cutting away the corners.
        this.paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.DST_IN));
        canvas.drawPath( this.path, this.paint);
        canvas.restore();
    }

    @Override
    public final void beforeDraw(Canvas canvas) {
        // Pairs with draw, whose restore removes this clip.
        canvas.save();
        canvas.clipPath( this.path);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.restore();
    }
}
