/*
 * Fades a book cover in by feeding each animation frame's progress to the owning BookView as cover
 * alpha.
 */
package com.torbedor.k12.group.ui.widget;

import android.animation.ValueAnimator;

final class BookAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

	private BookView bookView;

	BookAnimationUpdater(BookView bookView) {
		this.bookView = bookView;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		// The fraction runs from 0 at the start to 1 at the end, so the cover goes from
		// transparent to opaque.
		bookView.setCoverAlpha(animation.getAnimatedFraction());
	}

}
