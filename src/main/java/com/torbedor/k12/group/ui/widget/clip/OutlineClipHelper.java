/*
 * Clips a view to a rounded outline instead of drawing masks. initAttrs reads the radius and
 * builds the outline provider, and refreshRegion installs that provider on the view with outline
 * clipping turned on. initAttrs must run before onSizeChanged or refreshRegion, or the view is
 * given a null provider.
 */
package com.torbedor.k12.group.ui.widget.clip;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.torbedor.k12.group.GroupCodes;

/**
 *通过 ViewOutlineProvider 实现圆角裁剪
 */
public final class OutlineClipHelper implements ClipStrategy {
    private ViewOutlineProvider outlineProvider;
    public float radius;

    public OutlineClipHelper() {
    }

    @Override
    public final void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public final void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes( attrs, GroupCodes.CodeTable.memberCodes);
        this.radius = (float) a.getDimensionPixelSize( 4, 0);
        a.recycle();
        // The provider holds this helper rather than the radius value, so later setRadius calls
        // change the object it holds.
        this.outlineProvider = new RoundOutlineProvider( this);
    }

    @Override
    public final void onSizeChanged(View view, int width, int height) {
        this.refreshRegion( view);
    }

    @Override
    public final void refreshRegion(View view) {
        view.setOutlineProvider( this.outlineProvider);
        view.setClipToOutline( true);
    }
}
