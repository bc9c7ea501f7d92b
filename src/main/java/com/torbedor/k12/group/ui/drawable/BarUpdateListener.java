/*
 * On each animation frame, resizes every bar of the owning VoiceWaveDrawable to a rectangle of
 * width barWidth centred on the bar's centre point, whose height swings sinusoidally around its
 * base height, then asks the attached view to redraw.
 */
package com.torbedor.k12.group.ui.drawable;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;

final class BarUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    private VoiceWaveDrawable owner;
    BarUpdateListener(VoiceWaveDrawable d) {
        this.owner = d;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float progress = animation.getAnimatedFraction();
        for (int i = 0; i < owner.bars.size(); i++) {
            VoiceWaveDrawable.Bar bar = owner.bars.get(i);
            // The phase is cut to whole radians and added to one full cycle scaled by progress;
            // for example, amplitude 10, phase 0 and progress 0.25 give sin(π/2) = 1, so delta is
            // 10 and a 40-high bar becomes 50 high.
            int delta = (int) (owner.barAmplitude * Math.sin(((int) bar.phase) + (float) (progress * 2 * Math.PI)));
            bar.rect.set(bar.centerX - owner.barWidth / 2, bar.centerY - (bar.barHeight + delta) / 2,
                    bar.centerX + owner.barWidth / 2, bar.centerY + (bar.barHeight + delta) / 2);
        }
        // With no view attached only the rectangles change; postInvalidateOnAnimation schedules
        // the redraw for the next display frame.
        if (owner.view != null) {
            ViewCompat.postInvalidateOnAnimation(owner.view);
        }
    }
}
