package com.torbedor.k12.group.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 多形状图片控件：圆角矩形、方形（半径 0）或圆形（半径不小于短边的一半）
 * <p>
 * Draws the default image (setDefaultImageBitmap) and the image over it, both cropped at the
 * center into the area inside the padding, with corners of the given radius, then a thin frame.
 * setImageBitmap(bitmap, true) fades the image in over the default; when the fade ends or is
 * cancelled, the background set by setBgDrawable is removed. The radius starts at 4dp, like the
 * other cover views.
 */
public class MultiShapeView extends CoverImageView {

    private static final long FADE_DURATION = 300L;
    private static final int FRAME_COLOR = 0x14000000;

    /** 默认图 */
    protected Bitmap coverBackground;
    /** 图片 */
    protected Bitmap bitmap;
    protected Paint backgroundPaint;
    protected Paint bitmapPaint;
    protected Paint framePaint;
    /** 图片区域，padding 以内 */
    protected RectF contentRect;
    /** 边框区域，图片区域向内缩进半个线宽 */
    protected RectF frameRect;
    /** 圆角半径 */
    protected float radius;

    // Written by MultiShapeViewAnimatorListener and MultiShapeViewUpdateListener.
    boolean animating;
    float animFraction = 1f;

    private ValueAnimator fadeAnimator;
    private Matrix backgroundMatrix;
    private Matrix bitmapMatrix;

    public MultiShapeView(Context context) {
        this(context, null);
    }

    public MultiShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initShape();
    }

    private void initShape() {
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(Math.max(1f, 0.5f * density));
        framePaint.setColor(FRAME_COLOR);
        contentRect = new RectF();
        frameRect = new RectF();
        backgroundMatrix = new Matrix();
        bitmapMatrix = new Matrix();
    }

    /**
     * Corner radius in pixels. 0 gives square corners; half the shorter side or more gives a circle
     * (or a pill when the view is not square).
     */
    public void setRoundRadius(int radius) {
        this.radius = Math.max(0, radius);
        invalidate();
    }

    /**
     * The default image, drawn while there is no image and under the image while it fades in.
     */
    public void setDefaultImageBitmap(Bitmap bitmap) {
        // A recycled bitmap cannot be drawn and counts as none.
        coverBackground = isUsable(bitmap) ? bitmap : null;
        backgroundPaint.setShader(createShader(coverBackground));
        updateShaderMatrix(coverBackground, backgroundPaint, backgroundMatrix);
        invalidate();
    }

    @Override
    public void setImageDefault(Bitmap mImageDefault) {
        setDefaultImageBitmap(mImageDefault);
    }

    @Override
    public void setImageDefault(BitmapDrawable mImageDefault) {
        setDefaultImageBitmap(mImageDefault == null ? null : mImageDefault.getBitmap());
    }

    /**
     * Sets the view's background, drawn under the whole view. It stays until it is replaced, set to
     * null, or an image has faded in.
     */
    public void setBgDrawable(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    /**
     * Shows a resource image at once. Bitmap resources share the bitmap Resources keeps; other
     * drawables are drawn into a bitmap of their size (or of the view's size when they have none).
     */
    public void setImageResource(int resId) {
        setImageBitmap(loadResourceBitmap(resId), false);
    }

    private Bitmap loadResourceBitmap(int resId) {
        Drawable drawable;
        try {
            drawable = getResources().getDrawable(resId);
        } catch (Exception e) {
            return null;
        }
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return result;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, false);
    }

    /**
     * @param withAnim fade the image in over the default image; only for a non-null bitmap while
     *                 the view is visible
     */
    @Override
    public void setImageBitmap(Bitmap bitmap, boolean withAnim) {
        cancelFade();
        // A recycled bitmap cannot be drawn and counts as none.
        this.bitmap = isUsable(bitmap) ? bitmap : null;
        bitmapPaint.setShader(createShader(this.bitmap));
        updateShaderMatrix(this.bitmap, bitmapPaint, bitmapMatrix);
        if (withAnim && this.bitmap != null && getVisibility() == VISIBLE) {
            if (fadeAnimator == null) {
                fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
                fadeAnimator.setDuration(FADE_DURATION);
                fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                fadeAnimator.addListener(new MultiShapeViewAnimatorListener(this));
                fadeAnimator.addUpdateListener(new MultiShapeViewUpdateListener(this));
            }
            animFraction = 0f;
            fadeAnimator.start();
        } else {
            animFraction = 1f;
        }
        invalidate();
    }

    /**
     * Drops the image so the default image shows, for example while an image loads or after it
     * failed.
     */
    @Override
    public void setCoverDefault() {
        clearImage();
    }

    /**
     * Clears the image before the view is reused; the default image and radius stay.
     */
    @Override
    public void resetCover() {
        clearImage();
    }

    private void clearImage() {
        cancelFade();
        bitmap = null;
        bitmapPaint.setShader(null);
        animFraction = 1f;
        invalidate();
    }

    private void cancelFade() {
        // Cancelling runs the listener, which also sets the fraction to 1 and drops the background.
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        animating = false;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRects();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        if (contentRect != null) {
            updateRects();
            invalidate();
        }
    }

    private void updateRects() {
        contentRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float inset = framePaint.getStrokeWidth() / 2;
        frameRect.set(contentRect);
        frameRect.inset(inset, inset);
        updateShaderMatrix(coverBackground, backgroundPaint, backgroundMatrix);
        updateShaderMatrix(bitmap, bitmapPaint, bitmapMatrix);
    }

    private static boolean isUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    private static Shader createShader(Bitmap bitmap) {
        if (!isUsable(bitmap)) {
            return null;
        }
        return new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    private void updateShaderMatrix(Bitmap source, Paint paint, Matrix matrix) {
        Shader shader = paint.getShader();
        if (shader == null || source == null || contentRect.isEmpty()) {
            return;
        }
        fillCenterCrop(matrix, source.getWidth(), source.getHeight(), contentRect);
        shader.setLocalMatrix(matrix);
    }

    /**
     * The image fades in over the default image while the animation runs; without an image the
     * default image shows alone.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (contentRect.isEmpty()) {
            return;
        }
        boolean hasImage = bitmap != null && !bitmap.isRecycled() && bitmapPaint.getShader() != null;
        float fraction = hasImage ? (animating ? animFraction : 1f) : 0f;
        if (coverBackground != null && !coverBackground.isRecycled() && backgroundPaint.getShader() != null
                && fraction < 1f) {
            int alpha = backgroundPaint.getAlpha();
            backgroundPaint.setAlpha((int) ((1f - fraction) * 255));
            canvas.drawRoundRect(contentRect, radius, radius, backgroundPaint);
            backgroundPaint.setAlpha(alpha);
        }
        if (hasImage) {
            int alpha = bitmapPaint.getAlpha();
            bitmapPaint.setAlpha((int) (fraction * 255));
            canvas.drawRoundRect(contentRect, radius, radius, bitmapPaint);
            bitmapPaint.setAlpha(alpha);
        }
        canvas.drawRoundRect(frameRect, radius, radius, framePaint);
    }
}
