package com.torbedor.k12.group.ui.widget.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * Clips any {@link View} to a custom {@link Path}.
 *
 * <p> api<=27 use  {@link PathClip}
 * api>27 use {@link OutlineClip}
 */
public final class ClipDispatcher implements ClipShape, ClipDrawHooks {
    private ClipShape clipper;
    private ClipDrawHooks drawer;

    /**
     * API 27 and below use PathClip, which also draws. Newer releases use OutlineClip with the
     * view outline, and drawer stays null so every draw hook does nothing.
     */
    public ClipDispatcher() {
        if (Build.VERSION.SDK_INT<=27 ) {
            clipper = new PathClip();
            drawer = (PathClip) clipper;
        } else {
            clipper = new OutlineClip();
        }
    }

    /***
     * @param radius corner radii
     */
    @Override
    public final void setRadius(float radius) {
        clipper.setRadius(radius);
    }

    @Override
    public final void initAttrs(Context context, AttributeSet attrs) {
        clipper.initAttrs(context, attrs);
    }

    @Override
    public final void onSizeChanged(View view, int width, int height) {
        clipper.onSizeChanged(view, width, height);
    }

    @Override
    public final void refreshRegion(View view) {
        clipper.refreshRegion(view);
    }

    /**
     * Override this method if you wish to clip the view's children to a specific {@link Path}.
     *
     * @param canvas the {@link Canvas} to draw on
     */
    @Override
    public final void beforeDispatchDraw(Canvas canvas) {
        // Null on OutlineClip releases, where the outline does the clipping.
        if (drawer!=null) {
            drawer.beforeDispatchDraw(canvas);
        }
    }

    /**
     * Override this method if you wish to clip the view's children to a specific {@link Path}.
     *
     *
     * @param canvas the {@link Canvas} to draw on
     */
    @Override
    public final void dispatchDraw(Canvas canvas) {
        if (drawer!=null) {
            drawer.dispatchDraw(canvas);
        }
    }

    /**
     * Override this method if you wish to clip the view to a specific {@link Path}.
     *
     *
     * @param canvas the {@link Canvas} to draw on
     */
    @Override
    public final void beforeDraw(Canvas canvas) {
        if (drawer!=null) {
            drawer.beforeDraw(canvas);
        }
    }

    /**
     * Override this method if you wish to clip the view to a specific {@link Path}.
     *
     *
     * @param canvas the {@link Canvas} to draw on
     */
    @Override
    public final void draw(Canvas canvas) {
        if (drawer!=null) {
            drawer.draw(canvas);
        }
    }

}
