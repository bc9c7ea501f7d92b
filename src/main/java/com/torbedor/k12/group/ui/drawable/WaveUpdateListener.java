/*
 * Animates the bars of a VoiceWaveDrawable: each frame it turns the animation fraction into a sine
 * offset per bar and rebuilds that bar's rectangle.
 */
package com.torbedor.k12.group.ui.drawable;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;

/**
 * 声音动画条
 */
final class WaveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private VoiceWaveDrawable waveDrawable;
	WaveUpdateListener(VoiceWaveDrawable theWaveDrawable) {
		this.waveDrawable = theWaveDrawable;
	}
	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float g = animation.getAnimatedFraction();
		int offset;
		VoiceWaveDrawable.WaveBar b;
		for (int i = 0; i < waveDrawable.bars.size(); i++) {
			b = waveDrawable.bars.get(i);
			// Example: barStep 8, phase 0, fraction 0.25 gives offset 8; with barHeight 28 and
			// radiusY 25 the bar spans 7 to 43 vertically, centerX ± barWidth/2 horizontally.
			offset = (int) (waveDrawable.barStep * Math.sin((int) b.phase + (float) (g * 2 * Math.PI)));
			b.rect.set(b.centerX - waveDrawable.barWidth / 2, b.radiusY - (b.barHeight + offset) / 2,
					b.centerX + waveDrawable.barWidth / 2, b.radiusY + (b.barHeight + offset) / 2);
		}
		if (waveDrawable.view != null) {
			ViewCompat.postInvalidateOnAnimation(waveDrawable.view);
		}
	}
}
