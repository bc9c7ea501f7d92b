/*
 * Copies the animator's current fraction into MultiShapeView's animFraction and requests a redraw,
 * so the view's drawing follows the animation frame by frame.
 */
package com.torbedor.k12.group.ui.widget;

import android.animation.ValueAnimator;

final class MultiShapeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private MultiShapeView view;

    MultiShapeUpdateListener(MultiShapeView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.animFraction = animation.getAnimatedFraction();
        view.invalidate();
    }
}
