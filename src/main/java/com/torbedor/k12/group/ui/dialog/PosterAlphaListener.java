/*
 * Fades the poster web view in by setting its alpha to the animator's fraction, so it goes from 0
 * to 1 over the animation.
 */
package com.torbedor.k12.group.ui.dialog;

import android.animation.ValueAnimator;

final class PosterAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    private PosterDialog dialog;

    PosterAlphaListener(PosterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = animation.getAnimatedFraction();
        dialog.webView.setAlpha(alpha);
    }
}
