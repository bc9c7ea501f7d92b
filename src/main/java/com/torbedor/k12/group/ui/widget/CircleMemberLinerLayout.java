/*
 * A LinearLayout that keeps the position of the last touch event it handled, so other code can
 * read back the local x and the raw screen y.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CircleMemberLinerLayout extends LinearLayout {
    private int downX;
    private int rawY;

    public CircleMemberLinerLayout(Context context) {
        super(context);
    }

    public CircleMemberLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleMemberLinerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircleMemberLinerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Recorded for every event that reaches this method, including move and up, so the values
        // hold the latest event and not only the down. Events that a child consumes never arrive
        // here.
        downX = (int) ev.getX();
        rawY = (int) ev.getRawY();
        return super.onTouchEvent(ev);
    }

    public int getDownX() {
        return downX;
    }

    public int getRawY() {
        return rawY;
    }
}
