package com.torbedor.k12.group.ui.widget.clip;

import android.graphics.Canvas;

/**
 * Canvas hooks around a view's drawing: beforeDispatchDraw and dispatchDraw wrap child drawing,
 * beforeDraw and draw wrap the view itself. In PathClip each before call saves canvas state that
 * its partner restores.
 */
public interface ClipDrawHooks {

    /**
     * Override this method if you wish to clip the view's children to a specific {@link Path}.
     *
     *
     * @param canvas the {@link Canvas} to draw on
     */
    void beforeDispatchDraw(Canvas canvas);

    /**
     * Override this method if you wish to clip the view's children to a specific {@link Path}.
     *
     * @param canvas the {@link Canvas} to draw on
     */
    void dispatchDraw(Canvas canvas);

    /**
     * Override this method if you wish to clip the view to a specific {@link Path}.
     *
     *
     * @param canvas the {@link Canvas} to draw on
     */
    void beforeDraw(Canvas canvas);

    /**
     * Override this method if you wish to clip the view to a specific {@link Path}.
     *
     * @param canvas the {@link Canvas} to draw on
     */
    void draw(Canvas canvas);

}
