/*
 * Passes each animation frame's completed fraction from a ValueAnimator to
 * BookView.applyAnimFraction, which does the actual drawing update.
 */
package com.torbedor.k12.group.ui.widget;

import android.animation.ValueAnimator;

/** 动画更新监听 */
final class BookViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private BookView bookView;
    BookViewUpdateListener(BookView bookView) {
        this.bookView = bookView;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        bookView.applyAnimFraction(fraction);
    }
}
