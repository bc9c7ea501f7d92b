/*
 * Moves the tip text and close icon down by the text's height times the animated value; the show
 * animator runs from 1 to 0, so they slide up into place.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.animation.ValueAnimator;
import android.view.View;

final class TipAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private BubbleTipView tipView;

    TipAnimatorUpdateListener(BubbleTipView tipView) {
        this.tipView = tipView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float progress = (Float) valueAnimator.getAnimatedValue();
        // Value 1.0 is where the show starts, when both children become visible. Example: a text
        // height of 120 px at value 0.5 puts both 60 px down.
        if (progress == 1.0f) {
            tipView.closeIcon.setVisibility(View.VISIBLE);
            tipView.tipText.setVisibility(View.VISIBLE);
        }
        tipView.tipText.setTranslationY(tipView.tipText.getHeight() * progress);
        tipView.closeIcon.setTranslationY(progress * tipView.tipText.getHeight());
    }
}
