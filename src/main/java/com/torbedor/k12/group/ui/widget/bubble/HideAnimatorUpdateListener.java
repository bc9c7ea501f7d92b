/*
 * Drives the hide animation of a BubbleTipView. Each frame slides the tip text and the close icon
 * down by the animated fraction of the tip text's height. On the final frame it hides both views
 * and the tip view itself.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 隐藏动画监听器
 */
final class HideAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private BubbleTipView keyBoard;

    HideAnimatorUpdateListener(BubbleTipView keyBoard) {
        this.keyBoard = keyBoard;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator; for example, a value of 0.5 with a 40 px tall text
        // shifts both views by 20 px.
        float value = (Float) animation.getAnimatedValue();
        keyBoard.tipText.setTranslationY(keyBoard.tipText.getHeight() * value);
        keyBoard.closeIcon.setTranslationY(keyBoard.tipText.getHeight() * value);
        if (value == 1) {
            keyBoard.closeIcon.setVisibility(View.INVISIBLE);
            keyBoard.tipText.setVisibility(View.INVISIBLE);
            keyBoard.setVisibility(View.INVISIBLE);
        }
    }
}
