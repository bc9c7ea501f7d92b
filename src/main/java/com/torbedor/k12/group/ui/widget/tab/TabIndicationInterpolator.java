/*
 * Maps an integer tag to one of two shared interpolators that give, for a swipe fraction, how far
 * the left and right edges of a tab indicator have moved and how thick it is. of returns the same
 * static instance on every call for a tag, so instances carry no per-use state. The
 * accelerate-decelerate kind moves the left edge late and the right edge early; the linear kind
 * moves both edges together at full thickness.
 */
package com.torbedor.k12.group.ui.widget.tab;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class TabIndicationInterpolator {
  private final static String TAG = TabIndicationInterpolator.class
      .getSimpleName();

  private static TabIndicationInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateIndicationInterpolator();
  private static TabIndicationInterpolator linearInterpolator = new LinearIndicationInterpolator();

  /**
   * Tag 0 gives the accelerate-decelerate instance and tag 1 the linear one; any other tag throws
   * IllegalArgumentException.
   */
  public static TabIndicationInterpolator of(int tag) {
    switch (tag) {
      case 0:
        return accelerateDecelerateInterpolator;
      case 1:
        return linearInterpolator;
      default:
        throw new IllegalArgumentException("Unknown id: " + tag);
    }
  }

  public abstract float getLeftEdge(float fractionDelta);

  public abstract float getRightEdge(float fractionDelta);

  /**
   * Full thickness, 1, unless a subclass scales it by the edge positions.
   */
  public float getThickness(float fractionDelta) {
    return 1.0f;
  }

  public static final class AccelerateDecelerateIndicationInterpolator
      extends TabIndicationInterpolator {
    private Interpolator accelerateInterpolator;

    private Interpolator decelerateInterpolator;

    public AccelerateDecelerateIndicationInterpolator() {
      // The default factor is 3, so the left edge follows the fraction to the power 6.
      this(3.0F);
    }

    public AccelerateDecelerateIndicationInterpolator(float factor) {
      accelerateInterpolator = new AccelerateInterpolator(factor);
      decelerateInterpolator = new DecelerateInterpolator(factor);
    }

    @Override
    public final float getLeftEdge(float fractionDelta) {
      return accelerateInterpolator.getInterpolation(fractionDelta);
    }

    @Override
    public final float getRightEdge(float fractionDelta) {
      return decelerateInterpolator.getInterpolation(fractionDelta);
    }

    /**
     * Thickness shrinks as the edges spread: at fraction 0.5 with factor 3 the left edge is
     * 0.015625 and the right 0.984375, giving 1 / 1.96875, about 0.51. At fractions 0 and 1 both
     * edges match and thickness returns to 1.
     */
    @Override
    public final float getThickness(float fractionDelta) {
      float left = getLeftEdge(fractionDelta);
      float right = getRightEdge(fractionDelta);
      return 1.0f / (1.0f - left + right);
    }
  }

  public static final class LinearIndicationInterpolator extends
      TabIndicationInterpolator {
    /**
     * Both edges move by the same amount, so the indicator keeps its width.
     */
    @Override
    public final float getLeftEdge(float fractionDelta) {
      return fractionDelta;
    }

    @Override
    public final float getRightEdge(float fractionDelta) {
      return fractionDelta;
    }
  }

}
