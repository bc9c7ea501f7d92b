package com.torbedor.k12.group.ui.widget.clip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shape setup for a clipped view. initAttrs must come first, since PathClip creates its path and
 * bounds there; onSizeChanged rebuilds the shape for a new size, and refreshRegion rebuilds it
 * without one.
 */
public interface ClipShape {

    /**
     * wrapper the system original radius, make it simple to config in javaCode
     *
     * @param radius the radius applied to all corners
     */
    void setRadius(float radius);

    /**
     * init params from xml attrs
     *
     * @param context
     * @param attrs   the attrs
     */
    void initAttrs(Context context, AttributeSet attrs);

    /**
     * update params when view check at changed
     *
     * @param view   the target view
     * @param width  the new width
     * @param height the new height
     */
    void onSizeChanged(View view, int width, int height);

    /**
     * reset the shape draw
     *
     * @param view the target view
     */
    void refreshRegion(View view);
}
