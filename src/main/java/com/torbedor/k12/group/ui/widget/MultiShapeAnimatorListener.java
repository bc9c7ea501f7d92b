/*
 * Keeps MultiShapeView's isAnimating flag in step with its animator and clears the view's
 * background when the animation ends or is cancelled. On cancel it also sets animFraction to 1.0
 * and redraws, so the view shows its final frame rather than a partial one.
 */
package com.torbedor.k12.group.ui.widget;

import android.animation.Animator;

final class MultiShapeAnimatorListener implements Animator.AnimatorListener {

    private MultiShapeView view;

    MultiShapeAnimatorListener(MultiShapeView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        view.isAnimating = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.isAnimating = false;
        view.setBackgroundDrawable(null);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        view.isAnimating = false;
        view.animFraction = 1.0f;
        view.setBackgroundDrawable(null);
        view.invalidate();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
