/*
 * Copies each frame's animated fraction into MultiShapeView.animatedFraction, then invalidates the
 * view so it redraws with that fraction.
 */
package com.torbedor.k12.group.ui.widget;

import android.animation.ValueAnimator;

final class ShapeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener{

	private MultiShapeView shape;
	
	ShapeAnimatorUpdateListener(MultiShapeView shape){
		this.shape = shape;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		shape.animatedFraction = animation.getAnimatedFraction();
		shape.invalidate();
	}

}
