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
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.k12.group.ErrorCodes;

/**
 * Path based clipping.
 *
 */
public final class PathClip implements ClipShape, ClipDrawHooks {

    //region Radii
    // Corner radii (TL, TR, BR, BL)
    private float[] radii = new float[8];
    // clip to a circle, ignoring the corner radii
    private boolean circle = false;
    //endregion Rect Radii

    //region Border
    // Color of the border
    private ColorStateList strokeColors;
    /**
     * Default color of strokeColors, or white when the attribute is absent; the state list itself
     * is not used when drawing.
     */
    private int strokeColor;
    // Width of the border
    private int strokeWidth;
    //endregion Border

    //region Canvas
    // Canvas bounds
    private RectF bounds;
    // Clip path
    private Path clipPath;
    // Clip region
    private Region region;
    // Paint
    private Paint paint;
    //endregion Canvas

    //region Class Methods
    @Override
    public final void initAttrs(Context context, AttributeSet attrs) {
        // Attribute indices into ErrorCodes.codeSetC: 0 circle flag, 1 radius, 2 stroke color, 3
        // stroke width.
        TypedArray a = context.obtainStyledAttributes(attrs, ErrorCodes.codeSetC);

        circle = a.getBoolean(0,false);

        strokeColors = a.getColorStateList(2);
        if (strokeColors != null) {
            strokeColor = strokeColors.getDefaultColor();
            strokeColors.getDefaultColor();
        } else {
            strokeColor = Color.WHITE;//default color
        }
        strokeWidth  = a.getDimensionPixelSize(3, 0);
        final int radius = a.getDimensionPixelSize(1, 0);

        a.recycle();

        // The eight entries are x/y pairs for four corners, so one radius gives equal circular
        // corners.
        this.radii[0] = radius;
        this.radii[1] = radius;
        this.radii[2] = radius;
        this.radii[3] = radius;
        this.radii[4] = radius;
        this.radii[5] = radius;
        this.radii[6] = radius;
        this.radii[7] = radius;
        // Bounds, path, region and paint are created only here, so this must run before
        // onSizeChanged or any draw hook.
        this.bounds = new RectF();
        this.clipPath = new Path();
        this.region = new Region();
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.paint.setAntiAlias(true);

    }

    /***
     * @param radius corner radii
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
        this.bounds.set(0, 0, width, height);
        refreshRegion(view);
    }

    @Override
    public final void refreshRegion(View view) {
        // Uses the bounds from the last onSizeChanged; padding shrinks the clip rectangle but not
        // the bounds.
        final int width = (int) this.bounds.width();
        final int height = (int) this.bounds.height();

        final RectF rect = new RectF();

        rect.left = view.getPaddingLeft();
        rect.top = view.getPaddingTop();
        rect.right = width - view.getPaddingRight();
        rect.bottom = height - view.getPaddingBottom();

        clipPath.reset();

        if (circle) {
            float radius;
            // The radius is half the shorter padded side; for example, 200x120 after padding gives
            // 60.
            if (rect.width() >= rect.height()) {
                radius = rect.height() / 2f;
            } else {
                radius = rect.width() / 2f;
            }
            // The center is the middle of the whole view in integer halves, not of the padded
            // rect.
            PointF circleCenPoint = new PointF(width / 2, height / 2);

            if (Build.VERSION.SDK_INT<=27) {
                clipPath.addCircle(circleCenPoint.x, circleCenPoint.y, radius, Path.Direction.CW);

                clipPath.moveTo(0, 0);
                clipPath.moveTo(width, height);
            }else {
                // height / 2 - radius + radius is just height / 2, so both branches share the same
                // center.
                clipPath.moveTo(rect.left, height/ 2 - radius);
                clipPath.addCircle(circleCenPoint.x, height / 2 - radius + radius, radius, Path.Direction.CW);
            }
        } else {
            clipPath.addRoundRect(rect, this.radii, Path.Direction.CW);
        }

        // lets set the region
        final Region clip = new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        // Region of the clip path, limited to the padded rectangle.
        region.setPath(this.clipPath, clip);
    }

    /**
     * Override this method if you wish to clip the view's children to a specific {@link Path}.
     *
     * @param canvas the {@link Canvas} to draw on
     */
    @Override
    public final void beforeDispatchDraw(Canvas canvas) {
        // Offscreen layer over the whole bounds, so the DST_OUT and DST_IN passes in dispatchDraw
        // only touch child pixels; dispatchDraw restores it.
        canvas.saveLayer(this.bounds, null, Canvas.ALL_SAVE_FLAG);
    }

    /**
     * Override this method if you wish to clip the view's children to a specific {@link Path}.
     *
     * @param canvas the {@link Canvas} to draw on
     */
    @Override
    public final void dispatchDraw(Canvas canvas) {
        // then draw
        if (strokeWidth > 0) {
            // A path stroke is centered on the edge, so it is doubled: a width of 4 draws 8px, and
            // 4px of it stays inside after the final DST_IN pass. DST_OUT first erases that band,
            // then the colored stroke fills it.
            paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(this.strokeWidth << 1);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);

            paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
        }

        // An opaque fill with DST_IN keeps only the pixels inside the path, cutting the children
        // and the outer half of the border; restore then composites the layer.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawPath(clipPath, paint);

        canvas.restore();
    }

    /**
     * Override this method if you wish to clip the view to a specific {@link Path}.
     *
     * @param canvas the {@link Canvas} to draw on
     */
    @Override
    public final void beforeDraw(Canvas canvas) {
        // Paired with restore in draw; calling only one of the two unbalances the canvas save
        // stack.
        canvas.save();
        canvas.clipPath(this.clipPath);
    }

    /**
     * Override this method if you wish to clip the view to a specific {@link Path}.
     *
     * @param canvas the {@link Canvas} to draw on
     */
    @Override
    public final void draw(Canvas canvas) {
        canvas.restore();
    }
    //endregion Class Methods

}
