/*
 * Passes the animator's current animated fraction, on every update, to its BookView as the cover
 * alpha.
 */
package com.torbedor.k12.group.ui.widget;

import android.animation.ValueAnimator;

final class BookViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    private BookView bookView;

    BookViewAnimatorListener(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        bookView.setCoverAlpha(valueAnimator.getAnimatedFraction());
    }
}
