/*
 * Builds drawing objects for the plugin's views: drawables loaded from the host app's resources,
 * Paint copies of one shared template, and rounded-rectangle backgrounds with a fill and a border.
 */
package com.torbedor.k12.group.util;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * 绘图工具类
 */
public final class DrawableUtils {

    /**
     * 共享画笔
     */
    private static final Paint sharedPaint;

    static {
        sharedPaint = new Paint();
    }

    public static Drawable getDrawable(int resid) {
        return PluginRely.getAppContext().getResources()
                .getDrawable(resid);
    }

    /**
     * 获取可自定义画笔
     *
     */
    public static Paint getPaint() {
        return getPaint(0);
    }

    /**
     * 获得默认设置的画笔
     */
    public static Paint getPaint(int paintFlags) {
        // Copying the template lets each caller change its paint without touching sharedPaint or
        // another caller's paint.
        Paint paint = new Paint(DrawableUtils.sharedPaint);
        // setFlags replaces every flag, so dithering is always on; getPaint() yields DITHER_FLAG
        // alone.
        paint.setFlags(paintFlags | Paint.DITHER_FLAG);

        return paint;
    }

    public static Drawable getShapeRoundBg(int strokeWidth, int strokeColor,
                                           float roundRadius, int solidColor) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        // The one radius applies to all four corners.
        bg.setCornerRadius(roundRadius);
        bg.setColor(solidColor);
        bg.setStroke(strokeWidth, strokeColor);
        return bg;
    }

}
