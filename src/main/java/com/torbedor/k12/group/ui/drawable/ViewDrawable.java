/*
 * Lets a lightweight drawable act like a child view inside one host View. It keeps its own
 * measured size, bounds, visibility, layout params, id and tag, and draws only its background. It
 * forwards invalidate, requestLayout and animation calls to the host. A container should call
 * onMeasure and then onLayout to set the bounds, because later touch hit tests use getBounds().
 * Touch events update the host's pressed state and the background state, notify the focus-change
 * listener, and feed a GestureDetector that is built on first use and whose confirmed single tap
 * calls the click listener.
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

public class ViewDrawable extends Drawable {
    
    private View view;
    private Drawable background;
    private GestureDetector gestureDetector;
    private RelativeLayoutParams layoutParams;
    private Object tag;
    protected DrawableContainer parent;
    /**
     * Package-visible so ClickGestureListener can read it when a single tap is confirmed.
     */
    ImageLoadListener clickListener;
    private ImageLoadListener focusChangeListener;
    /**
     * Only bit 1 is used: setNeedCheckChildFoucsBounds sets it, and dispatchFocusChange on
     * descendants reads it.
     */
    private int flags;
    
    private int paddingBottom;
    
    private int id;
    
    private int visibility;
    
    private int measuredWidth;
    private int measuredHeight;
    
    public ViewDrawable(View view) {
        this.view = view;
    }
    
    public void setLayoutParams(RelativeLayoutParams params) {
        this.layoutParams = params;
    }
    
    public RelativeLayoutParams getLayoutParams() {
        return this.layoutParams;
    }
    
    /**
     * Only the bottom padding is kept; the other three arguments are dropped.
     */
    public void setPadding(int l, int t, int r, int b) {
        this.paddingBottom = b;
    }
    
    public int getPaddingBottom() {
        return this.paddingBottom;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public int getId() {
        return this.id;
    }
    
    public int getMeasuredWidth() {
        return this.measuredWidth;
    }
    
    public int getMeasuredHeight() {
        return this.measuredHeight;
    }
    
    /**
     * The measured size is the size part of each spec, whatever its mode, so a spec of exactly 200
     * wide by at most 100 high gives 200 by 100.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        
        this.measuredWidth = width;
        this.measuredHeight = height;
    }
    
    public void onLayout(boolean changed, int left, int top, int right, int bottom){
        if(this.background != null) {
            // The background is always placed at the origin with the laid-out size, wherever this
            // drawable sits.
            this.background.setBounds( 0, 0, right - left, bottom - top);
        }
        // With a container, the bounds keep the given coordinates; a root drawable is moved to the
        // origin, so left 10 and right 60 give bounds from 0 to 50.
        if(this.parent != null) {
            this.setBounds(left, top, right, bottom);
        }
        else {
            this.setBounds( 0, 0, right - left, bottom - top);
        }
    }
    
    public void setVisibility(int visibility) {
        // A relayout is needed only when switching into or out of GONE; VISIBLE to INVISIBLE only
        // redraws, while VISIBLE to GONE both relays out and redraws.
        boolean changed =
                (((visibility == View.GONE) && (this.visibility != View.GONE)) ||
                ((visibility != View.GONE) && (this.visibility == View.GONE)));
        boolean redraw = this.visibility != visibility;
        this.visibility = visibility;
        if (changed) {
            this.requestLayout();
        }
        if (redraw) {
            this.invalidate();
        }
    }
    
    public int getVisibility() {
        return this.visibility;
    }
    
    @Override
    public void draw(@NonNull Canvas canvas) {
        if(this.background != null) {
            this.background.draw(canvas);
        }
    }
    
    public void setBackground(Drawable drawable) {
        this.background = drawable;
        this.invalidate();
        this.requestLayout();
    }
    
    public void setOnClicklistener(ImageLoadListener listener) {
        this.clickListener = listener;
    }
    
    public ViewDrawable findDrawableById(int id) {
        if(id == this.id) {
            return this;
        }
        else {
            return null;
        }
    }
    
    public boolean onTouchEvent(MotionEvent event) {
        boolean touchEvent = false;
        // The detector is built on first touch because it needs the host's context.
        if(this.gestureDetector == null) {
            this.gestureDetector = new GestureDetector(this.view.getContext(), new ClickGestureListener(this));
        }
        // Press state is set on down and move and cleared on up or cancel, before the hit test
        // below.
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.dispatchPressState(true, event.getX(), event.getY());
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            this.dispatchPressState(false, event.getX(), event.getY());
            break;
        case MotionEvent.ACTION_MOVE:
            this.dispatchPressState(true, event.getX(), event.getY());
            break;
        default:
            break;
        }
        Rect rect = new Rect(this.getBounds());
        if(this.parent != null) {
            parent.getLayoutParams();
            parent.getLayoutParams();
            rect.offset(0, 0);
        }
        // The point is tested against the bounds unchanged, so the event must be in the same
        // coordinate space as getBounds(); events outside the bounds never reach the detector.
        if(rect.contains((int) event.getX(), (int) event.getY())) {
            this.gestureDetector.onTouchEvent(event);
            // The event is consumed only inside the bounds and only when a click listener is set,
            // so touches on drawables without one fall through.
            if(this.clickListener != null) {
                touchEvent = true;
            }
            else {
                touchEvent = false;
            }
        }
        else {
            touchEvent = false;
        }
        return touchEvent;
    }
    
    /**
     * 
     * @param gravity Gravity.TOP, Gravity.LEFT, Gravity.START, Gravity.END, Gravity.RIGHT, Gravity.BOTTOM, Gravity.CENTER, Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL
     */
    public void setGravity(int gravity) {
        
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // getPaint returns null here, so unless a subclass returns a paint this only triggers a
        // redraw.
        if(this.getPaint() != null) {
            this.getPaint().setAlpha(alpha);
        }
        this.invalidate();
    }
    
    public Paint getPaint() {
        return null;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        
    }

    @Override
    public int getOpacity() {
        return 0;
    }
    
    public void requestLayout() {
        this.view.requestLayout();
    }
    
    public void invalidate() {
        this.view.invalidate();
    }
    
    private void dispatchPressState(boolean focus, float x, float y) {
        view.setPressed(focus);
        // On a press, the background and listener update only when the point is inside the bounds;
        // a release always updates them, so the pressed look is cleared.
        if(this.getBounds().contains((int) x, (int) y) || !focus) {
            if(this.background != null) {
                this.background.setState(view.getDrawableState());
                invalidate();
            }
            this.dispatchFocusChange(focus, (int) x, (int) y, view.getDrawableState());
        }
    }
    
    public void startAnimation(Animation animation) {
        this.view.startAnimation(animation);
    }
    
    public void clearAnimation() {
        this.view.clearAnimation();
    }
    
    public void setTag(Object tag) {
        this.tag = tag;
    }
    
    public Object getTag() {
        return this.tag;
    }
    
    protected void dispatchFocusChange(boolean focus, int x, int y, int[] states) {
        if(this.focusChangeListener != null) {
            boolean contains = false;
            // Walks up the container chain to the nearest ancestor with bit 1 set; if one exists
            // its bounds decide focus, otherwise this drawable's own bounds do, and a release
            // always reports false.
            if(focus) {
                ViewDrawable parent = this.parent;
                ViewDrawable needCheckBounds = null;
                while(parent != null) {
                    if((parent.flags & 1) == 1) {
                        needCheckBounds = parent;
                        break;
                    }
                    parent = parent.parent;
                }
                if(needCheckBounds != null) {
                    if(needCheckBounds.getBounds().contains(x, y) && focus) {
                        contains = true;
                    }
                }
                else {
                    if(this.getBounds().contains(x, y) && focus) {
                        contains = true;
                    }
                }
            }
            else {
                contains = false;
            }
            // The listener gets a call on each dispatch, with true only for a press inside the
            // chosen bounds.
            this.focusChangeListener.onFocusChange(this, contains);
        }
    }
    
    public void setOnFocusChangeListener(ImageLoadListener listener) {
        this.focusChangeListener = listener;
    }
    
    public void setNeedCheckChildFoucsBounds(boolean chk) {
        // Bit 1 set: descendants test focus against this drawable's bounds instead of their own
        if(!chk) {
            this.flags = this.flags | 1;
        }
        else {
            this.flags = this.flags & ~1;
        }
    }
}
