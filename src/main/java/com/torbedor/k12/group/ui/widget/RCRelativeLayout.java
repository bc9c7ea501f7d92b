/*
 * A RelativeLayout hands corner clipping to a ClipDispatcher. Size changes, both draw passes and
 * every invalidate are forwarded to it. Each draw pass wraps the super call in a before and an
 * after hook, and setRadius passes the radius on and redraws.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.torbedor.k12.group.ui.widget.clip.ClipDispatcher;

public class RCRelativeLayout extends RelativeLayout {

    private ClipDispatcher cornerHelper = new ClipDispatcher();

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so attributes are read once on every construction
     * path.
     */
    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerHelper.initAttrs(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cornerHelper.onSizeChanged(this, w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The hooks bracket the children's drawing, and draw below brackets the layout's own
        // drawing in the same way.
        cornerHelper.beforeDispatchDraw(canvas);
        super.dispatchDraw(canvas);
        cornerHelper.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        cornerHelper.beforeDraw(canvas);
        super.draw(canvas);
        cornerHelper.draw(canvas);
    }

    public void setRadius(int radius) {
        cornerHelper.setRadius(radius);
        invalidate();
    }

    @Override
    public void invalidate() {
        // The super constructor can call invalidate before field initializers run, when
        // cornerHelper is still null, and this check guards that case.
        if (cornerHelper != null) {
            // The region is refreshed before every redraw request, so the clip follows the current
            // radius and size.
            cornerHelper.refreshRegion(this);
        }
        super.invalidate();
    }

}
