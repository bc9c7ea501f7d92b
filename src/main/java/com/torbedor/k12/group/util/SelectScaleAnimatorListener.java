/*
 * Once a first animation ends, sets the view's selected state and grows the view from zero to full
 * size on both axes over 80 ms.
 */
package com.torbedor.k12.group.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

final class SelectScaleAnimatorListener implements Animator.AnimatorListener {
    private View view;
    private boolean toSelected;

    SelectScaleAnimatorListener(View view, boolean toSelected) {
        this.view = view;
        this.toSelected = toSelected;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The state is set before the scale-up so the view reappears already showing its new look.
        view.setSelected(toSelected);
        AnimatorSet as = new AnimatorSet();
        as.setDuration(80);
        as.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 0.0F, 1.0F),
                ObjectAnimator.ofFloat(view, "scaleY", 0.0F, 1.0F)
        );
        as.start();
    }

    /**
     * A cancel does nothing, so the selected state stays unchanged.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
