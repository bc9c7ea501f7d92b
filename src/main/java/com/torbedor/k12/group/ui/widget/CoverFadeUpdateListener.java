/*
 * Feeds each frame of a ValueAnimator to the given CoverImageView as its cover fade value.
 */
package com.torbedor.k12.group.ui.widget;

import android.animation.ValueAnimator;

final class CoverFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Must not be null once frames arrive, since each frame calls it.
     */
    private CoverImageView view;

    CoverFadeUpdateListener(CoverImageView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cover's alpha follows the animation's progress from 0 to 1.
        view.setCoverFade(animation.getAnimatedFraction());
    }
}
