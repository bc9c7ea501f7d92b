/*
 * Clips a view to its outline on API 21 and later. The radius comes from the same styled attribute
 * set that PathClip reads, at index 1. initAttrs must run before refreshRegion because it creates
 * the outline provider; refreshRegion installs that provider and turns on outline clipping.
 * onSizeChanged only calls refreshRegion again.
 */
package com.torbedor.k12.group.ui.widget.clip;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.torbedor.k12.group.ErrorCodes;

/**
 * Outline based clipping.
 *
 */
@TargetApi(21)
public final class OutlineClip implements ClipShape {

    public float radius;

    private ViewOutlineProvider outlineProvider;

    /***
     * @param radius corner radii
     */
    @Override
    public final void setRadius(float radius) {
        // Only stores the value; it neither reinstalls the provider nor invalidates the view's
        // outline.
        this.radius = radius;
    }

    @Override
    public final void initAttrs(Context context, AttributeSet attrs) {
        // Index 1 is read as a dimension in pixels and defaults to zero when it is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, ErrorCodes.codeSetC);
        radius = a.getDimensionPixelSize(1, 0);
        a.recycle();
        // The provider is built around this instance, so it can read this instance's radius field.
        this.outlineProvider = new RadiusOutlineProvider(this);
    }

    @Override
    public final void onSizeChanged(View view, int width, int height) {
        refreshRegion(view);
    }

    @Override
    public final void refreshRegion(View view) {
        view.setOutlineProvider(this.outlineProvider);
        view.setClipToOutline(true);
    }

}
