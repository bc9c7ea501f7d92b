package com.torbedor.k12.group.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 圆角封面图
 * <p>
 * Draws a bitmap scaled to cover the bounds, cropped at the center, with rounded corners. A null
 * or recycled bitmap draws nothing. Changes redraw the host view as well as the drawable's
 * callback, since hosts like BookView draw it themselves without setting a callback.
 */
public final class CoverDrawable extends Drawable {

    private View host;
    private Bitmap bitmap;
    private Paint paint;
    private Matrix shaderMatrix;
    private RectF drawRect;
    private float cornerRadius;

    public CoverDrawable(View host) {
        this.host = host;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        shaderMatrix = new Matrix();
        drawRect = new RectF();
    }

    /**
     * Setting the bitmap already shown does nothing.
     */
    public void setBitmap(Bitmap bitmap) {
        if (this.bitmap == bitmap) {
            return;
        }
        this.bitmap = bitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            paint.setShader(null);
        } else {
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            updateShaderMatrix();
        }
        redraw();
    }

    /**
     * The bitmap last passed to setBitmap, or null.
     */
    public Bitmap getSourceBitmap() {
        return bitmap;
    }

    public void setCornerRadius(float radius) {
        cornerRadius = Math.max(0f, radius);
        redraw();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        drawRect.set(bounds);
        updateShaderMatrix();
    }

    private void updateShaderMatrix() {
        Shader shader = paint.getShader();
        if (shader == null || bitmap == null || drawRect.isEmpty()) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        shaderMatrix.reset();
        if (width > 0 && height > 0) {
            // Scale so both sides cover the bounds; the overflow is cut equally from both sides.
            float scale = Math.max(drawRect.width() / width, drawRect.height() / height);
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(drawRect.left + (drawRect.width() - width * scale) * 0.5f,
                    drawRect.top + (drawRect.height() - height * scale) * 0.5f);
        }
        shader.setLocalMatrix(shaderMatrix);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled() || paint.getShader() == null || drawRect.isEmpty()) {
            return;
        }
        if (cornerRadius > 0) {
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawRect(drawRect, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
            redraw();
        }
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        redraw();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The bitmap's size, or -1 without one, so an ImageView host can scale it.
     */
    @Override
    public int getIntrinsicWidth() {
        return bitmap == null || bitmap.isRecycled() ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null || bitmap.isRecycled() ? -1 : bitmap.getHeight();
    }

    private void redraw() {
        invalidateSelf();
        if (host != null) {
            host.invalidate();
        }
    }
}
