/*
 * Draws a loading indicator of two colored balls that swap sides around the view's center, one
 * growing while the other shrinks. init sets pixel sizes from dip values, onSizeChanged fixes the
 * center, and the inner BallAnimator writes each ball's center and radius per frame, then posts an
 * invalidate so onDraw paints them. Visibility, window visibility and detach changes all go
 * through startBallAnimation and stopBallAnimation, which create, start, cancel and drop the
 * single animator field. The color, radius and distance setters only take effect while that
 * animator exists and is not yet initialized.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.torbedor.k12.group.ui.anim.AnimatorHandle;
import com.torbedor.k12.group.util.GroupUtil;

public class BallProgressBar extends View {

    private static final int yellowColor = Color.parseColor("#F4C13A");
    private static final int redColor = Color.parseColor("#E1716A");


    private ImageUtil yellowBall;
    private ImageUtil redBall;


    /**
     * Radii in pixels; each ball moves between minRadius and maxRadius, and both balls have
     * middleRadius at the start and at the midpoint of a cycle.
     */
    private float minRadius;
    private float maxRadius;
    private float middleRadius;


    private float centerY;
    private float centerX;


    /**
     * Horizontal offset in pixels of each ball from centerX at the ends of its swing.
     */
    private int distance;
    /**
     * Length of one animation cycle in milliseconds, handed to the animator whenever it starts.
     */
    private long duration = 1 * 1000;
    private Paint paint;

    private BallAnimator animator;

    public BallProgressBar(Context context) {
        super(context);
        init(context);
    }

    public BallProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BallProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context ctx) {
        maxRadius = GroupUtil.dipToPixel(ctx, 7);
        minRadius = GroupUtil.dipToPixel(ctx, 3);
        distance = GroupUtil.dipToPixel(ctx, 10);
        yellowBall = new ImageUtil(this);
        redBall = new ImageUtil(this);
        yellowBall.setColor(yellowColor);
        redBall.setColor(redColor);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        animator = new BallAnimator();
        // Computed once from the default radii: with 7dp and 3dp it is 5dp.
        middleRadius = (maxRadius + minRadius) * 0.5f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division, so an odd width such as 101 gives 50; setting both balls here places
        // them at the center before the first animation frame.
        centerX = w / 2;
        centerY = h / 2;

        yellowBall.setCenterX(centerX);
        redBall.setCenterX(centerX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animator != null) {
            // Runs before the balls are read, so whatever state the animator sets during this call
            // is what gets painted.
            animator.onCallDraw(this);
        }
        // the larger ball is drawn last so it stays in front
        if (yellowBall.getRadius() > redBall.getRadius()) {
            paint.setColor(redBall.getColor());
            canvas.drawCircle(redBall.getCenterX(), centerY, redBall.getRadius(), paint);
            paint.setColor(yellowBall.getColor());
            canvas.drawCircle(yellowBall.getCenterX(), centerY, yellowBall.getRadius(), paint);
        } else {
            paint.setColor(yellowBall.getColor());
            canvas.drawCircle(yellowBall.getCenterX(), centerY, yellowBall.getRadius(), paint);
            paint.setColor(redBall.getColor());
            canvas.drawCircle(redBall.getCenterX(), centerY, redBall.getRadius(), paint);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a real change is acted on; super runs first because startBallAnimation checks
        // getVisibility() and would otherwise see the old value.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility == GONE || visibility == INVISIBLE) {
                stopBallAnimation();
            } else {
                startBallAnimation();
            }
        }
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Fires for visibility changes of this view or an ancestor, keeping the animation in step
        // with whether the view can be seen.
        if (visibility == GONE || visibility == INVISIBLE) {
            stopBallAnimation();
        } else {
            startBallAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels and drops the animator so it stops posting invalidates once the view has left
        // the window.
        stopBallAnimation();
    }

    public void setOneBallColor(int color) {
        // Ignored once the animator is initialized, and also while it is null after a stop, so
        // colors and sizes must be set before the animation starts.
        if (animator != null && !animator.isInitialized()) {
            yellowBall.setColor(color);
        }
    }

    public void setmTwoBallColor(int color) {
        if (animator != null && !animator.isInitialized()) {
            redBall.setColor(color);
        }
    }

    public void setMaxRadius(float maxRadius) {
        if (animator != null && !animator.isInitialized()) {
            this.maxRadius = maxRadius;
        }
    }

    public void setMinRadius(float minRadius) {
        if (animator != null && !animator.isInitialized()) {
            this.minRadius = minRadius;
        }
    }

    public void setmDistance(int distance) {
        if (animator != null && !animator.isInitialized()) {
            this.distance = distance;
        }
    }

    public void setmDuration(long duration) {
        // Unlike the other setters this also reaches a running animator, and the stored value is
        // used for the next start.
        this.duration = duration;
        if (animator != null) {
            animator.setDuration(duration);
        }
    }

    public void startBallAnimation() {
        // Requires the view itself to be VISIBLE; a fresh BallAnimator is created after
        // stopBallAnimation has discarded the old one, and an initialized animator is left running
        // rather than restarted.
        if (getVisibility() == VISIBLE) {
            if (animator == null) {
                animator = new BallAnimator();
            }
            if (!animator.isInitialized()) {
                animator.setDuration(duration);
                animator.start();
                // Requests a draw so onDraw runs and calls onCallDraw on the animator.
                invalidate();
            }
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == GONE || visibility == INVISIBLE) {
            stopBallAnimation();
        } else {
            startBallAnimation();
        }
    }

    public void stopBallAnimation() {
        if (animator != null) {
            // Nulling the field makes startBallAnimation build a new animator next time instead of
            // reusing a cancelled one.
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Maps the animation's progress to ball positions and sizes; bar holds the outer view so it
     * can be invalidated from here.
     */
    final class BallAnimator extends AnimatorHandle {

        private BallProgressBar bar;

        BallAnimator() {
            bar = BallProgressBar.this;
        }

        @Override
        public final void initialize() {
            super.setRepeatMode(-1);
            super.setRepeatCount(-1);
            super.setInterpolator(new DecelerateInterpolator());
            super.initialize();
        }

        // Four quarters: the balls swap sides while growing and shrinking around the middle radius
        @Override
        protected final void applyTransformation(float interpolatedTime) {
            float yr = 0;
            float rr = 0;
            float ydx = -1;
            float rdx = 1;
            // Each quarter rescales progress to time in 0..1 for linear interpolation. For example
            // at 0.125 time is 0.5, so with radii of 7dp, 3dp and 5dp yellow's radius is 6dp and
            // red's 4dp, while ydx is -0.5 and rdx 0.5.
            if (interpolatedTime < 0.25) {
                float time = interpolatedTime * 4;
                yr = middleRadius + (maxRadius - middleRadius) * time;
                rr = middleRadius + (minRadius - middleRadius) * time;
                ydx = -1 + (0 - (-1)) * time;
                rdx = 1 + (0 - 1) * time;
            }
            if (interpolatedTime >= 0.25 && interpolatedTime < 0.5) {
                float time = (interpolatedTime - 0.25f) * 4;
                yr = maxRadius + (middleRadius - maxRadius) * time;
                rr = minRadius + (middleRadius - minRadius) * time;
                ydx = 0 + (1 - 0) * time;
                rdx = 0 + (-1 - 0) * time;
            }
            if (interpolatedTime >= 0.5 && interpolatedTime < 0.75) {
                float time = (interpolatedTime - 0.5f) * 4;
                yr = middleRadius + (minRadius - middleRadius) * time;
                rr = middleRadius + (maxRadius - middleRadius) * time;
                ydx = 1 + (0 - 1) * time;
                rdx = -1 + (0 - (-1)) * time;
            }
            // The last quarter includes 1, so a cycle ends with yellow at middleRadius on the left
            // and red at middleRadius on the right, matching the start.
            if (interpolatedTime >= 0.75 && interpolatedTime <= 1) {
                float time = (interpolatedTime - 0.75f) * 4;
                yr = minRadius + (middleRadius - minRadius) * time;
                rr = maxRadius + (middleRadius - maxRadius) * time;
                ydx = 0 + (-1 - 0) * time;
                rdx = 0 + (1 - 0) * time;
            }
            // ydx and rdx stay between -1 and 1, so each center stays within distance of centerX;
            // at 0.25 and 0.75 both are 0 and the balls overlap at the center, where onDraw's
            // order decides which is in front.
            float yellowCenterX = (centerX + ydx * distance);
            float redCenterX = (centerX + rdx * distance);
            yellowBall.setCenterX(yellowCenterX);
            yellowBall.setRadius(yr);

            redBall.setCenterX(redCenterX);
            redBall.setRadius(rr);

            // Schedules a redraw on the next frame so onDraw paints the values just set.
            ViewCompat.postInvalidateOnAnimation(bar);
        }

    }
}
