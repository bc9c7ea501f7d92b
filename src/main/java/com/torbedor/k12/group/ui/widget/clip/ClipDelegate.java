/*
 * Chooses one rounded-clipping implementation by API level and forwards every shape and drawing
 * callback to it. Shape calls (radius, attributes, size, region) always go to shapeImpl, and the
 * four drawing hooks go to drawerImpl only when it exists. On API 27 and lower a single
 * PathClipHelper fills both roles, so the path it builds on a size change is the same one it clips
 * and masks with while drawing.
 */
package com.torbedor.k12.group.ui.widget.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 *shapeImpl 用来封装剪切逻辑，drawerImpl 用来绘制剪切结果
 */
public final class ClipDelegate implements ClipDrawer, ClipStrategy {
 
    private ClipStrategy shapeImpl;
    private ClipDrawer drawerImpl;

    public ClipDelegate() {
        if (Build.VERSION.SDK_INT <= 27) {
            PathClipHelper shapeDrawImpl = new PathClipHelper();
            shapeImpl = shapeDrawImpl;
            drawerImpl = shapeDrawImpl;
        } else {
            shapeImpl = new OutlineClipHelper();
        }
    }

    @Override
    public final void setRadius(float radius) {
        shapeImpl.setRadius( radius);
    }

    @Override
    public final void initAttrs(Context context, AttributeSet attrs) {
        shapeImpl.initAttrs( context,  attrs);
    }

    @Override
    public final void onSizeChanged(View view, int width, int height) {
        shapeImpl.onSizeChanged( view,  width,  height);
    }

    @Override
    public final void refreshRegion(View view) {
        shapeImpl.refreshRegion( view);
    }

    @Override
    public final void beforeDispatchDraw(Canvas canvas) {
        if (drawerImpl != null) {
            drawerImpl.beforeDispatchDraw( canvas);
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        if (drawerImpl != null) {
            drawerImpl.dispatchDraw( canvas);
        }
    }

    @Override
    public final void beforeDraw(Canvas canvas) {
        if (drawerImpl != null) {
            drawerImpl.beforeDraw( canvas);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (drawerImpl != null) {
            drawerImpl.draw( canvas);
        }
    }
}
