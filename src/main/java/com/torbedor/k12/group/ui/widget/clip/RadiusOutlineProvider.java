package com.torbedor.k12.group.ui.widget.clip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Round-rect outline over the whole view, with the clip's current radius. The radius is read on
 * every call, so a new one takes effect after view.invalidateOutline().
 */
@TargetApi(21)
final class RadiusOutlineProvider extends ViewOutlineProvider {

    private OutlineClip clip;

    RadiusOutlineProvider(OutlineClip clip) {
        this.clip = clip;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), clip.radius);
    }
}
