/*
 * When an animation ends, sets the view's selected state and then grows the view from zero to full
 * size on both axes over 80 ms. Because scaling starts at 0, the view vanishes for a moment and
 * reappears in its new state. The start, cancel and repeat callbacks take no action of their own.
 */
package com.torbedor.k12.group.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

final class ViewSelectAnimListener implements Animator.AnimatorListener
{
    private View view;
    private boolean selected;
    
    ViewSelectAnimListener(View view, boolean selected)
    {
        this.view = view;
        this.selected = selected;
    }
    
    @Override
    public final void onAnimationStart(Animator animation)
    {
    }
    
    @Override
    public final void onAnimationEnd(Animator animation)
    {
        view.setSelected(selected);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(80);
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0, 1), ObjectAnimator.ofFloat(view, "scaleY", 0, 1));
        set.start();
    }

    @Override
    public final void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public final void onAnimationRepeat(Animator animation)
    {
    }
}
