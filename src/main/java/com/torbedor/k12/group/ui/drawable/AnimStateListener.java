/*
 * Sets the owning VoiceWaveDrawable's showBars flag to true when an animation starts and to false
 * when it ends, so the bars are shown only while an animation runs; cancel and repeat leave the
 * flag unchanged.
 */
package com.torbedor.k12.group.ui.drawable;

import android.animation.Animator;

final class AnimStateListener implements android.animation.Animator.AnimatorListener {
    private VoiceWaveDrawable owner;

    AnimStateListener(VoiceWaveDrawable drawable) {
        this.owner = drawable;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.owner.showBars = true;
    }

    @Override
    public final void onAnimationCancel(android.animation.Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.owner.showBars = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }
}
