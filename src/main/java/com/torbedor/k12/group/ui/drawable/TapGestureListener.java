/*
 * Passes a confirmed single tap to the drawable's click listener, consuming the tap only when a
 * listener is set.
 */
package com.torbedor.k12.group.ui.drawable;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
	private ViewWrapperDrawable drawable;

	TapGestureListener(ViewWrapperDrawable drawable) {
		this.drawable = drawable;
	}

	public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
		if (drawable.clickListener != null) {
			drawable.clickListener.onClick(drawable);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returning true on down lets the detector follow the gesture through to a tap.
	 */
	public final boolean onDown(MotionEvent motionevent) {
		return true;
	}
}
