package com.torbedor.k12.group.ui.anim;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * An animation driven by the view's own drawing, like android.view.animation.Animation without a
 * Transformation: the view calls onCallDraw(this) from onDraw, which advances the time, calls
 * applyTransformation and asks for the next frame while the animation runs.
 * <p>
 * start() only arms it; the first onCallDraw afterwards calls initialize() and takes the start
 * time, so isInitialized() stays false until the animation has really begun. cancel() stops it
 * and returns it to that fresh state.
 */
public class AnimatorHandle {

    /** Repeat mode: each repeat runs from 0 to 1 again. */
    private static final int RESTART = 1;
    /** Repeat mode: every second run goes from 1 back to 0. */
    private static final int REVERSE = 2;

    private long duration;
    private int repeatMode = RESTART;
    private int repeatCount;
    private Interpolator interpolator;
    private boolean initialized;
    private boolean started;
    private long startTime = -1;

    /**
     * Called once by the first onCallDraw after start(). Subclasses may set repeat and
     * interpolator here, and must call super.
     */
    public void initialize() {
        initialized = true;
    }

    /**
     * Called on every drawn frame with the interpolated progress of the current run, 0 to 1.
     */
    protected void applyTransformation(float interpolatedTime) {
    }

    /**
     * 2 (REVERSE, as in Animation) plays every second run backwards; any other value restarts
     * each run from 0.
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /**
     * Runs after the first one; -1 (or any negative value) repeats until cancel().
     */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /**
     * Null means linear progress.
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Length of one run in milliseconds. Negative values count as 0, which jumps each run to its
     * end.
     */
    public void setDuration(long duration) {
        this.duration = Math.max(0L, duration);
    }

    /**
     * Arms the animation; it begins at the next onCallDraw, so the view must be invalidated.
     */
    public void start() {
        started = true;
        startTime = -1;
    }

    /**
     * Stops the animation and makes it fresh again: the next start() initializes it anew.
     */
    public void cancel() {
        started = false;
        initialized = false;
        startTime = -1;
    }

    /**
     * Call from the view's onDraw before drawing. Does nothing unless started. A finished
     * animation applies its final value once and stops.
     */
    public void onCallDraw(View view) {
        if (!started) {
            return;
        }
        if (!initialized) {
            initialize();
            initialized = true;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        long elapsed = now - startTime;
        long run;
        float fraction;
        if (duration == 0) {
            run = elapsed > 0 ? Long.MAX_VALUE : 0;
            fraction = 1f;
        } else {
            run = elapsed / duration;
            fraction = (elapsed % duration) / (float) duration;
        }
        boolean finished = repeatCount >= 0 && run > repeatCount;
        if (finished) {
            // The last run ends at 1, or at 0 when it ran backwards.
            run = repeatCount;
            fraction = 1f;
        }
        if (repeatMode == REVERSE && run % 2 == 1) {
            fraction = 1f - fraction;
        }
        applyTransformation(interpolator == null ? fraction : interpolator.getInterpolation(fraction));
        if (finished) {
            started = false;
        } else if (view != null) {
            view.postInvalidateOnAnimation();
        }
    }
}
