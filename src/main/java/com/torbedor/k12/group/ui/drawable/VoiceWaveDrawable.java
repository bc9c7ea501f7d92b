/*
 * Draws a voice indicator: a cover bitmap when idle, or a background bitmap with five white
 * rounded bars while showBars is set. updateBounds lays the bars out from the bounds, and
 * startAnim runs an endless 500 ms animator whose WaveUpdateListener resizes the bars on each
 * frame and invalidates the view.
 */
package com.torbedor.k12.group.ui.drawable;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.k12.group.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 行声音波动的条
 */
public final class VoiceWaveDrawable extends Drawable {
	List<WaveBar> bars;
	boolean showBars;
	View view;
	/**
	 * Bar height swing per frame; barWidth is the bar thickness.
	 */
	int barStep = 0;
	float barWidth = 0;
	private Rect bounds;
	private  Paint paint;
	private  Bitmap bgBitmap;
	private  Bitmap coverBitmap;
	private ValueAnimator animator;
	public VoiceWaveDrawable(View theView, float radiu) {
		this.view = theView;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		bars = new ArrayList<WaveBar>();
		for (int i = 0; i < 5; i++) {
			WaveBar b = new WaveBar();
			b.rect = new RectF();
			// The cast drops the fraction, so the starting phase is a whole number from 0 to 6.
			b.phase = (int) (Math.random() * 2 * Math.PI);
			bars.add(b);
		}
		bounds = new Rect();
		bgBitmap = VolleyLoader.getInstance().get(view.getContext(), R.drawable.cover_voice_bg);
		this.coverBitmap = VolleyLoader.getInstance().get(view.getContext(), R.drawable.cover_voice);
	}
	final class WaveBar {
		RectF rect;
		private float radiusX;
		float radiusY;
		float centerX;
		int barHeight;
		float phase;
	}
	@Override
	protected final void onBoundsChange(Rect onBounds) {
		super.onBoundsChange(onBounds);
		updateBounds(onBounds);
	}
	/**
	 * Example: bounds 100x50 gives a voice area of 80x40, barWidth 5 (integer division), barStep
	 * 8, spacing 13 and start 10, so bar centers are 23, 36, 49, 62 and 75 with heights 12, 20,
	 * 28, 20 and 12. Nothing is placed when either area side is 0.
	 */
	public final void updateBounds(Rect bounds) {
		int w = bounds.right - bounds.left;
		int h = bounds.bottom - bounds.top;
		this.bounds.set(0, 0, w, h);
		int VoiceWidth = (int) (w * 0.8f);
		int VoiceHeight = (int) (h * 0.8f);
		barWidth = VoiceWidth / 16;// 计算bar宽度
		barStep = VoiceHeight / 5;// 计算bar振幅
		if (VoiceWidth > 0 && VoiceHeight > 0) {
			int interval = VoiceWidth / 6;
			int start = this.bounds.centerX() - VoiceWidth / 2;
			int center;
			for (int i = 0; i < bars.size(); i++) {
				center = start + interval;
				start = center;
				int barHeight;
				WaveBar b = bars.get(i);
				switch (i) {
				case 0:
					barHeight = (int) (VoiceHeight * 0.3);
					break;
				case 1:
					barHeight = VoiceHeight / 2;
					break;
				case 2:
					barHeight = (int) (VoiceHeight * 0.7);
					break;
				case 3:
					barHeight = VoiceHeight / 2;
					break;
				case 4:
					barHeight = (int) (VoiceHeight * 0.3);
					break;
				default:
					barHeight = 0;
					break;
				}
				b.barHeight = barHeight;
				b.centerX = center;
				// radiusX serves as the horizontal corner radius in draw.
				b.radiusX = center;
				// radiusY is both the vertical corner radius and the vertical center
				// WaveUpdateListener builds each bar around.
				b.radiusY = h / 2;
			}
		}
	}
	@Override
	public final void draw(Canvas canvas) {
		// Skips drawing before layout or while the view isn't visible.
		if (view == null || view.getVisibility() != View.VISIBLE || bounds.height() == 0) {
			return;
		}
		Bitmap bitmap = showBars ? bgBitmap : coverBitmap;
		canvas.drawBitmap(bitmap, null, bounds, null);
		if (showBars) {
			for (int i = 0; i < bars.size(); i++) {
				WaveBar b = bars.get(i);
				canvas.drawRoundRect(b.rect, b.radiusX, b.radiusY, paint);
			}
		}
	}
	@Override
	public final void setAlpha(int alpha) {}
	@Override
	public final void setColorFilter(ColorFilter cf) {}
	@Override
	public final int getOpacity() {
		return android.graphics.PixelFormat.TRANSLUCENT;
	}
	/**
	 * The animator is built once and reused; it starts only when a view exists and it isn't
	 * already running.
	 */
	public final void startAnim() {
		if (animator == null) {
			animator = ValueAnimator.ofFloat(0f, 1f);
			animator.setRepeatMode(ValueAnimator.RESTART);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.setInterpolator(new LinearInterpolator());
			animator.setDuration(500);
			animator.addListener(new AnimStateListener(this));
			animator.addUpdateListener(new WaveUpdateListener(this));
		}
		if (view != null && !animator.isRunning()) {
			animator.start();
		}
	}
	public final void endAnim() {
		if (animator != null) {
			// Dropping the animator means the next startAnim builds a new one; with showBars
			// false, draw shows only the cover bitmap.
			animator.cancel();
			animator = null;
		}
		showBars = false;
	}
	public final void reset() {
		endAnim();
	}
}
