/*
 * Makes a plain Drawable act like a lightweight child view inside a host View. It keeps its own
 * id, padding, size, visibility and listeners, and hands redraw, relayout, pressed state and
 * animation to the host. Callers supply size and position through onMeasure and onLayout, which
 * set the bounds used for hit testing. onTouchEvent updates pressed and focus state, then sends
 * touches inside the bounds to a GestureDetector, whose TapGestureListener fires the click
 * listener.
 */
package com.torbedor.k12.group.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

public class ViewWrapperDrawable extends Drawable {
	private View view;
	private Drawable background;
	private GestureDetector gestureDetector;
	/**
	 * Package-private so TapGestureListener can read it when a tap is confirmed.
	 */
	ClickListener clickListener;
	private int viewId;
	protected DrawableGroup parent;
	private int visibility;

	private DrawableLayoutParams layoutParams;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;
	private int measuredWidth;
	private int measuredHeight;

	private FocusChangeListener focusChangeListener;
	private Object tag;
	private int gravity;
	
	// bit 1 set: focus bounds are checked on this drawable instead of its children
	private int focusFlags;

	public ViewWrapperDrawable(View view) {
		this.view = view;
	}

	public void setLayoutParams(DrawableLayoutParams layoutParams) {
		this.layoutParams = layoutParams;
	}

	public DrawableLayoutParams getLayoutParams() {
		return layoutParams;
	}

	public void setPadding(int left, int top, int right, int bottom) {
		this.paddingLeft = left;
		this.paddingTop = top;
		this.paddingRight = right;
		this.paddingBottom = bottom;
	}

	public int getPaddingBottom() {
		return paddingBottom;
	}

	public void setId(int id) {
		this.viewId = id;
	}

	public int getId() {
		return viewId;
	}

	public int getMeasuredWidth() {
		return measuredWidth;
	}

	public int getMeasuredHeight() {
		return measuredHeight;
	}

	/**
	 * Only the size part of each spec is kept and the mode is ignored, so EXACTLY 200 and AT_MOST
	 * 80 give 200x80.
	 */
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

		this.measuredWidth = measuredWidth;
		this.measuredHeight = measuredHeight;
	}

	/**
	 * The background always sits at 0,0. The drawable keeps its given position only when it has a
	 * parent; otherwise 10,20,110,70 becomes 0,0,100,50.
	 */
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (background != null)
			background.setBounds(0, 0, right - left, bottom - top);
		if (parent != null) {
			setBounds(left, top, right, bottom);
		} else {
			setBounds(0, 0, right - left, bottom - top);
		}

	}

	/**
	 * Relayout happens only when entering or leaving GONE, since only GONE frees space; VISIBLE to
	 * INVISIBLE just redraws.
	 */
	public void setVisibility(int visibility) {
		boolean shouldLayoutChanged = visibility == View.GONE
				&& this.visibility != View.GONE
				|| this.visibility == View.GONE && visibility != View.GONE;
		boolean redraw = this.visibility != visibility;
		this.visibility = visibility;
		if (shouldLayoutChanged) {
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
	public void draw(Canvas canvas) {
		if (background != null)
			background.draw(canvas);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	public void setBackground(Drawable background) {
		this.background = background;
		invalidate();
		requestLayout();
	}

	public void setOnClicklistener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Only this drawable's own id can match; any other id gives null.
	 */
	public ViewWrapperDrawable findDrawableById(int id) {
		if (id == viewId)
			return this;
		return null;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Built on the first touch, using the host view's context.
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(view.getContext(),
					new TapGestureListener(this));
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			updatePressedState(true, event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			updatePressedState(true, event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_UP:
			updatePressedState(false, event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_CANCEL:
			updatePressedState(false, event.getX(), event.getY());
			break;
		}

		Rect rect = new Rect(getBounds());

		if (parent != null) {
			parent.getLayoutParams();
			parent.getLayoutParams();
			rect.offset(0, 0);
		}

		// Only touches inside the bounds reach the detector, and the event is claimed only when a
		// click listener exists, so touches fall through otherwise.
		if (rect.contains((int) event.getX(), (int) event.getY())) {
			gestureDetector.onTouchEvent(event);
			if (clickListener != null)
				return true;
		}
		return false;

	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	@Override
	public void setAlpha(int alpha) {
		// The base getPaint returns null, so alpha takes effect only where a paint is supplied;
		// the redraw happens either way.
		if (getPaint() != null)
			getPaint().setAlpha(alpha);
		invalidate();
	}

	public interface ClickListener {
		void onClick(ViewWrapperDrawable view);
	}

	public Paint getPaint() {
		return null;
	}

	public void requestLayout() {
		view.requestLayout();
	}

	public void invalidate() {
		view.invalidate();
	}

	/**
	 * The host's pressed state follows every event, but background state and focus update only
	 * inside the bounds or on release, so dragging outside keeps their last values.
	 */
	private void updatePressedState(boolean pressed, float x, float y) {
		view.setPressed(pressed);
		Rect rect = getBounds();
		if (rect.contains((int) x, (int) y) || !pressed) {
			if (background != null) {
				background.setState(view.getDrawableState());
				invalidate();
			}
			notifyFocusChange(pressed, (int) x, (int) y, view.getDrawableState());
		}
	}

	public void startAnimation(Animation animation) {
		view.startAnimation(animation);
	}

	public void clearAnimation() {
		view.clearAnimation();
	}

	public void setTag(Object object) {
		this.tag = object;
	}

	public Object getTag() {
		return tag;
	}

	/**
	 * A release always reports false. A press tests the bounds of the nearest ancestor with bit 1
	 * set, or else this drawable's own bounds; a press at 5,5 on 0,0,10,10 with no such ancestor
	 * reports true.
	 */
	protected void notifyFocusChange(boolean pressed, int x, int y,
			int[] drawableState) {
		if (focusChangeListener != null) {
			boolean hasFocus = false;
			if (pressed) {
				// nearest ancestor whose own bounds decide the focus
				ViewWrapperDrawable checkDrawable = parent;
				while (checkDrawable != null) {
					if ((checkDrawable.focusFlags & 1) == 1) {
						break;
					}
					checkDrawable = checkDrawable.parent;
				}
				if (checkDrawable != null) {
					hasFocus = checkDrawable.getBounds().contains(x, y) && pressed;
				} else {
					hasFocus = getBounds().contains(x, y) && pressed;
				}
			}
			focusChangeListener.onFocusChange(this, hasFocus);
		}
	}

	public static interface FocusChangeListener {
		public void onFocusChange(ViewWrapperDrawable view, boolean hasFocus);
	}

	public void setOnFocusChangeListener(FocusChangeListener focusChangeListener) {
		this.focusChangeListener = focusChangeListener;
	}

	/**
	 * Inverted: false sets bit 1 so descendants test focus against this drawable's bounds, and
	 * true clears it.
	 */
	public void setNeedCheckChildFoucsBounds(boolean flag) {
		if (!flag){
			focusFlags |= 1;
		}else{
			focusFlags &= ~1;
		}
	}

}
