/*
 * Consumes each touch event by returning true, so the poster web view never handles taps or
 * scrolls itself.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

// 拦截海报网页的所有触摸事件
final class PosterTouchListener implements View.OnTouchListener {
    private PosterDialog dialog;

    PosterTouchListener(PosterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
