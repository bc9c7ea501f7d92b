/*
 * Keeps MultiShapeView's animating flag in step with an animator and clears its background
 * drawable when the animation ends or is cancelled. On cancel it also sets animatedFraction to
 * 1.0f and redraws, so the final state is drawn.
 */
package com.torbedor.k12.group.ui.widget;

import android.animation.Animator;

final class ShapeAnimatorListener implements Animator.AnimatorListener{
    private MultiShapeView shape;
    ShapeAnimatorListener(MultiShapeView shape){
    	this.shape = shape;
    }
	@Override
	public final void onAnimationEnd(Animator animation) {
		shape.animating = false;
	    shape.setBackgroundDrawable(null);
	}
	@Override
	public final void onAnimationStart(Animator animation) {
		shape.animating = true;
	}
	@Override
	public final void onAnimationCancel(Animator animation) {
		shape.animating = false;
		shape.animatedFraction = 1.0f;
	    shape.setBackgroundDrawable(null);
		shape.invalidate();
	}
	@Override
	public final void onAnimationRepeat(Animator animation) {
	}
}
