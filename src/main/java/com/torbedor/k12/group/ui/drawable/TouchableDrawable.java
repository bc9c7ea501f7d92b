/*
 * A Drawable that behaves like a small view inside a host View: it keeps layout params, an id and
 * tag, a measured size, visibility and a background, and takes touch events passed to it. Drawing
 * is limited to the background; redraw, relayout, pressed state and animation are forwarded to the
 * host view, so each change affects the whole host. Nesting goes through parentDrawable, whose
 * chain decides which bounds count when focus changes are reported during a press.
 */
package com.torbedor.k12.group.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.torbedor.k12.group.listener.ImageLoadListener;

/**
 * 可点击事件的组合布局
 */
public class TouchableDrawable extends Drawable {
    private int id;
    private Object tag;
    private DrawableLayoutParams layoutParams;
    // 下间隔
    private int paddingBottom;
    protected DrawableGroup parentDrawable;
    private int visibility;

    private GestureDetector gestureDetector;

    private Drawable background;
    /**
     * Bit 1 is set by setNeedCheckChildFoucsBounds(false); dispatchFocusChange uses the bounds of
     * the nearest ancestor with this bit.
     */
    private int focusFlags;

    /**
     * When non-null, onTouchEvent reports touches inside the bounds as consumed.
     */
    ImageLoadListener clickListener;
    private int measuredWidth;
    private int measuredHeight;
    private View hostView;

    private ImageLoadListener focusChangeListener;

    public TouchableDrawable(View hostView) {
        this.hostView = hostView;
    }


    public void setLayoutParams(DrawableLayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }


    public DrawableLayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * --------------------------------------------------
     * View相关
     * --------------------------------------------------
     */


    public void setPadding(int left, int top, int right, int bottom) {
        paddingBottom = bottom;
    }


    public int getPaddingBottom() {
        return paddingBottom;
    }


    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    /**
     * Takes the size from the specs whatever their mode, so EXACTLY 200 and AT_MOST 200 both
     * measure 200.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        measuredWidth = widthSize;
        measuredHeight = heightSize;
    }

    /**
     * The background always gets local bounds; own bounds keep the given position only when there
     * is a parent. Example: l=10, t=20, r=110, b=70 gives the background 0,0,100,50 and the
     * drawable 10,20,110,70 with a parent, or 0,0,100,50 without.
     */
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (background != null) {
            background.setBounds(0, 0, r - l, b - t);
        }

        if (parentDrawable != null) {
            setBounds(l, t, r, b);
        } else {
            setBounds(0, 0, r - l, b - t);
        }
    }


    public void setVisibility(int visibility) {
        // Only a switch into or out of GONE requests layout. VISIBLE to INVISIBLE just redraws.
        boolean needLayout = (visibility == View.GONE && this.visibility != View.GONE) || (this.visibility == View.GONE && visibility != View.GONE);
        // Any change, including VISIBLE to INVISIBLE, needs a redraw.
        boolean redraw = this.visibility != visibility;
        this.visibility = visibility;

        if (needLayout) {
            requestLayout();
        }
        if (redraw) {
            invalidate();
        }
    }


    public int getVisibility() {
        return visibility;
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        if (background != null) {
            background.draw(canvas);
        }
    }


    /**
     * Relayout is requested because the background only gets its bounds in onLayout.
     */
    public void setBackground(Drawable background) {
        this.background = background;

        invalidate();
        requestLayout();
    }


    public void setOnClicklistener(ImageLoadListener clickListener) {
        this.clickListener = clickListener;
    }


    public void setGravity(int gravity) {
        // do nothing default
    }

    /**
     * The base class only matches its own id and returns null otherwise.
     */
    public TouchableDrawable findDrawableById(int id) {
        if (id == this.id) {
            return this;
        }

        return null;
    }

    /**
     * The detector is built on first touch since it needs the host's context. Press state is
     * updated for every event before the bounds check, so an UP or CANCEL outside still clears it;
     * only events inside the bounds reach the detector, and the result is true only then and only
     * with a click listener set.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(hostView.getContext(), new DrawableGestureListener(this));
        }

        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPressedAt(false, event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setPressedAt(true, event.getX(), event.getY());
                break;
        }
        Rect safeBounds = new Rect(getBounds());
        if (parentDrawable != null) {
            safeBounds.offset(0, 0);
        }

        if (safeBounds.contains((int) event.getX(), (int) event.getY())) {
            gestureDetector.onTouchEvent(event);
            if (clickListener != null) {
                result = true;
            }
        }
        return result;
    }


    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // getPaint is null in the base class, so here this only invalidates.
        if (getPaint() != null) {
            getPaint().setAlpha(alpha);
        }

        invalidate();
    }


    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // do nothing default
    }


    @Override
    public int getOpacity() {
        // 0 equals PixelFormat.UNKNOWN.
        return 0;
    }

    public Paint getPaint() {
        return null;
    }

    /**
     * --------------------------------------------------
     * helper 方法
     * --------------------------------------------------
     */

    public void requestLayout() {
        hostView.requestLayout();
    }


    public void invalidate() {
        hostView.invalidate();
    }

    /**
     * The host's pressed state is set unconditionally, but the background state and focus dispatch
     * only follow when the point is inside the bounds or the press is released. Example: a MOVE
     * outside while pressed keeps the host pressed and sends no focus change.
     */
    private void setPressedAt(boolean pressed, float x, float y) {
        hostView.setPressed(pressed);
        if (getBounds().contains((int) x, (int) y) || pressed == false) {
            if (background != null) {
                background.setState(hostView.getDrawableState());
                invalidate();
            }

            dispatchFocusChange(pressed, (int) x, (int) y, hostView.getDrawableState());
        }

    }

    public void startAnimation(Animation animation) {
        hostView.startAnimation(animation);
    }

    public void clearAnimation() {
        hostView.clearAnimation();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * A release always reports no focus. A press walks up parentDrawable to the nearest ancestor
     * with focusFlags bit 1 and tests the point against its bounds, or against this drawable's own
     * bounds if none has it.
     */
    protected void dispatchFocusChange(boolean pressed, int x, int y, int[] state) {
        if (focusChangeListener != null) {
            boolean hasFocus = pressed;
            if (pressed == true) {
                /*
                如果parent有设置，则使用parent的来判断
                 */
                TouchableDrawable parent = null;
                TouchableDrawable drawable = this.parentDrawable;
                while (drawable != null) {
                    if ((drawable.focusFlags & 1) == 1) {
                        parent = drawable;
                        break;
                    }

                    drawable = drawable.parentDrawable;
                }

                if (parent != null) {
                    hasFocus = parent.getBounds().contains(x, y) && pressed;
                } else {
                    hasFocus = getBounds().contains(x, y) && pressed;
                }
            }

            focusChangeListener.onFocusChange(this, hasFocus);
        }
    }

    public void setOnFocusChangeListener(ImageLoadListener listener) {
        focusChangeListener = listener;
    }

    public void setNeedCheckChildFoucsBounds(boolean need) {
        if (need == false) {
            // false sets bit 1 and true clears it.
            focusFlags |= 1;
        } else {
            focusFlags &= ~1;
        }
    }

}
