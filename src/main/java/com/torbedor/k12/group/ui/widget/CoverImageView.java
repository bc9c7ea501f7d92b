package com.torbedor.k12.group.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 封面控件基类：显示封面图，没有封面时显示默认图
 * <p>
 * Both bitmaps are scaled to fill the area inside the padding, cropped at the center. The cover is
 * drawn over the default, and setImageBitmap(bitmap, true) fades it in over 300 ms. Recycled
 * bitmaps are skipped. Subclasses (BookView, MultiShapeView) draw themselves and override this
 * API.
 */
public class CoverImageView extends View {

    private Bitmap coverBitmap;
    private Bitmap defaultBitmap;
    private Paint coverPaint;
    private Matrix drawMatrix;
    private RectF contentBounds;
    private float coverAlpha = 1f;
    private ValueAnimator fadeAnimator;

    public CoverImageView(Context context) {
        super(context);
        initCover();
    }

    public CoverImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCover();
    }

    public CoverImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCover();
    }

    private void initCover() {
        coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        drawMatrix = new Matrix();
        contentBounds = new RectF();
    }

    /**
     * The default image, shown while there is no cover. Null shows nothing.
     */
    public void setImageDefault(BitmapDrawable mImageDefault) {
        defaultBitmap = mImageDefault == null ? null : mImageDefault.getBitmap();
        invalidate();
    }

    public void setImageDefault(Bitmap mImageDefault) {
        defaultBitmap = mImageDefault;
        invalidate();
    }

    /**
     * Drops the cover so the default image shows, for example while a cover loads or after it
     * failed.
     */
    public void setCoverDefault() {
        stopCoverFade();
        coverBitmap = null;
        coverAlpha = 1f;
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, false);
    }

    /**
     * @param withAnim fade the cover in over the default image; ignored for a null bitmap or while
     *                 the view is not visible
     */
    public void setImageBitmap(Bitmap bitmap, boolean withAnim) {
        stopCoverFade();
        coverBitmap = bitmap;
        if (withAnim && bitmap != null && getVisibility() == VISIBLE) {
            if (fadeAnimator == null) {
                fadeAnimator = ValueAnimator.ofFloat(0f, 1f);
                fadeAnimator.setDuration(300L);
                fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                fadeAnimator.addUpdateListener(new CoverFadeUpdateListener(this));
            }
            coverAlpha = 0f;
            fadeAnimator.start();
        } else {
            coverAlpha = 1f;
        }
        invalidate();
    }

    final void setCoverFade(float alpha) {
        coverAlpha = alpha;
        invalidate();
    }

    private void stopCoverFade() {
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
    }

    /**
     * Clears the cover before the view is reused for another one; the default image stays.
     */
    public void resetCover() {
        stopCoverFade();
        coverBitmap = null;
        coverAlpha = 1f;
        invalidate();
    }

    /**
     * Larger side of the area inside the padding, in pixels: the size to load a cover at. 0 before
     * the first layout.
     */
    public int getWH() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, Math.max(width, height));
    }

    /**
     * The cover shown, or null while the default shows.
     */
    public Bitmap getBitmap() {
        return coverBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        contentBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (contentBounds.width() <= 0 || contentBounds.height() <= 0) {
            return;
        }
        boolean hasCover = coverBitmap != null && !coverBitmap.isRecycled();
        if ((!hasCover || coverAlpha < 1f) && defaultBitmap != null && !defaultBitmap.isRecycled()) {
            drawCropped(canvas, defaultBitmap, 255);
        }
        if (hasCover) {
            drawCropped(canvas, coverBitmap, (int) (coverAlpha * 255));
        }
    }

    private void drawCropped(Canvas canvas, Bitmap bitmap, int alpha) {
        fillCenterCrop(drawMatrix, bitmap.getWidth(), bitmap.getHeight(), contentBounds);
        coverPaint.setAlpha(alpha);
        canvas.save();
        canvas.clipRect(contentBounds);
        canvas.drawBitmap(bitmap, drawMatrix, coverPaint);
        canvas.restore();
    }

    /**
     * Sets matrix to scale a bitmapWidth x bitmapHeight image so it covers dst, centered; the
     * overflow on one axis is cut equally from both sides.
     */
    static void fillCenterCrop(Matrix matrix, int bitmapWidth, int bitmapHeight, RectF dst) {
        matrix.reset();
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return;
        }
        float scale = Math.max(dst.width() / bitmapWidth, dst.height() / bitmapHeight);
        float dx = dst.left + (dst.width() - bitmapWidth * scale) * 0.5f;
        float dy = dst.top + (dst.height() - bitmapHeight * scale) * 0.5f;
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
    }
}
