/*
 * On each animation frame, copies the animated fraction (0 to 1) into MultiShapeView.animFraction
 * and invalidates, so the view redraws with it.
 */
package com.torbedor.k12.group.ui.widget;

import android.animation.ValueAnimator;

/** 动画更新监听 */
final class MultiShapeViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private MultiShapeView multiShapeView;
    MultiShapeViewUpdateListener(MultiShapeView view) {
        multiShapeView = view;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        multiShapeView.animFraction = animation.getAnimatedFraction();
        multiShapeView.invalidate();
    }
}
