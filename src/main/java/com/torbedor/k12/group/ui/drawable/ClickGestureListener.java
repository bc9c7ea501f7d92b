/*
 * Turns gestures seen on a ViewDrawable into click callbacks: a confirmed single tap calls the
 * owner's click listener with the owner itself.
 */
package com.torbedor.k12.group.ui.drawable;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ClickGestureListener extends GestureDetector.SimpleOnGestureListener {

    private ViewDrawable owner;
    
    ClickGestureListener(ViewDrawable drawable) {
        this.owner = drawable;
    }
    
    /**
     * Accepting every down event lets the detector track the gesture through to tap confirmation.
     */
    @Override
    public final boolean onDown(MotionEvent event) {
        return true;
    }
    
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        boolean result = false;
        if(this.owner.clickListener != null) {
            this.owner.clickListener.onClick(this.owner);
            result = true;
        }
        return result;
    }
}
