package com.torbedor.k12.group.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

/** Consumes every touch so the poster page cannot be scrolled or clicked. */
final class PosterTouchBlocker implements View.OnTouchListener
{
    PosterTouchBlocker(com.torbedor.k12.group.ui.dialog.SharePosterDialog posterDialog)
    {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        return true;
    }
}
