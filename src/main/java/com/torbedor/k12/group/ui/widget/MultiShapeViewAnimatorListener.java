/*
 * Keeps MultiShapeView.animating true while its animation runs. End and cancel both clear the flag
 * and drop the background drawable. Cancel also sets animFraction to 1 and invalidates, so the
 * view redraws in its finished state instead of stopping partway.
 */
package com.torbedor.k12.group.ui.widget;

import android.animation.Animator;

/** 动画监听类 */
final class MultiShapeViewAnimatorListener implements Animator.AnimatorListener {
    private MultiShapeView multiShapeView;
    MultiShapeViewAnimatorListener(MultiShapeView multiShapeView) {
        this.multiShapeView = multiShapeView;
    }
    @Override
    public final void onAnimationStart(Animator animation) {
        multiShapeView.animating = true;
    }
    @Override
    public final void onAnimationEnd(Animator animation) {
        multiShapeView.animating = false;
        multiShapeView.setBackgroundDrawable(null);
    }
    @Override
    public final void onAnimationCancel(Animator animation) {
        multiShapeView.animating = false;
        multiShapeView.animFraction = 1.0f;
        multiShapeView.setBackgroundDrawable(null);
        multiShapeView.invalidate();
    }
    @Override
    public final void onAnimationRepeat(Animator animation) {

    }
}
