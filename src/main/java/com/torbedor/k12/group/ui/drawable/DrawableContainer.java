/*
 * Keeps child ViewDrawables in insertion order, along with a lookup by id, and passes layout,
 * drawing, touch and focus changes from this drawable down to them. Children are drawn first to
 * last, so later ones paint over earlier ones. Touches go last to first and stop at the first
 * child that consumes the event, and this drawable handles the event itself only if no child does.
 * Adding a child sets its parent, and removing it clears that link.
 */
package com.torbedor.k12.group.ui.drawable;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public abstract class DrawableContainer extends ViewDrawable {
    /**
     * Created on the first add and null until then, which is why each loop below checks it first.
     */
    private ArrayList<ViewDrawable> drawables;
    /**
     * Maps a child's id to the child, so findDrawableById does not have to scan the list.
     */
    private SparseArray<ViewDrawable> drawablesById = new SparseArray<ViewDrawable>();


    public DrawableContainer(View view) {
        super(view);
    }

    public void addDrawable(ViewDrawable drawable) {
        if (drawable != null) {
            // The single-argument form reuses the child's current layout params.
            addDrawable(drawable, drawable.getLayoutParams());
        }
    }

    public void addDrawable(ViewDrawable drawable, RelativeLayoutParams lp) {
        // Rejects null, a child that already has a parent, and a nonzero id that is already
        // registered; children with id 0 skip the id check.
        if (drawable == null || (drawable.getId() != 0 && drawablesById.get(drawable.getId()) != null) || drawable.parent != null) {
            throw new IllegalArgumentException("不能重复添加drawable");
        }

        if (drawables == null) {
            drawables = new ArrayList<ViewDrawable>();
        }

        drawable.parent = this;
        drawable.setLayoutParams(lp);
        drawables.add(drawable);
        drawablesById.put(drawable.getId(), drawable);
    }

    public void removeDrawable(ViewDrawable drawable) {
        if (drawable != null) {
            drawable.parent = null;
            drawables.remove(drawable);
            drawablesById.remove(drawable.getId());
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children without layout params are skipped.
        if (drawables != null) {
            ViewDrawable d;
            for (int i = 0; i < drawables.size(); i++) {
                d = drawables.get(i);
                if (d.getLayoutParams() != null) {
                    d.onLayout(changed, 0, 0, (int) 0, 0);
                }
            }
        }
    }
    /**
     * do not override this method. 
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        // Draws this drawable's own content first, so the children paint on top of it.
        super.draw(canvas);
        if (drawables != null) {
            ViewDrawable d;
            for (int i = 0; i < drawables.size() ; i++) {
                d = drawables.get(i);
                if (d != null && d.getVisibility() == View.VISIBLE) {
                    // Saving and restoring keeps one child's canvas changes from carrying over to
                    // the next child.
                    canvas.save();

                    d.getLayoutParams();
                    d.getLayoutParams();
                    canvas.translate(0, 0);
                    d.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean result = false;
        if (drawables != null) {
            ViewDrawable d;
            // Reverse order gives the topmost child, the one drawn last, the first chance at the
            // event.
            for (int i = drawables.size() - 1; i >= 0; i--) {
                d = drawables.get(i);
                if (d.getVisibility() == View.VISIBLE) {
                    result = d.onTouchEvent(event);
                }
                // Only visible children set result, so a hidden child leaves it false and the loop
                // goes on.
                if (result) {
                    break;
                }
            }
        }
        if (!result) {
            result = super.onTouchEvent(event);
        }

        return result;
    }

    @Override
    public ViewDrawable findDrawableById(int id) {
        // Only direct children are looked up here; other ids go to the base class.
        ViewDrawable d = null;
        if (drawablesById != null) {
            d = drawablesById.get(id);
            if (d != null) {
                return d;
            }
        }
        return super.findDrawableById(id);
    }

    @Override
    protected final void dispatchFocusChange(boolean hasFocus, int x, int y, int[] states) {
        // Focus goes to this drawable and then to every child in order, whether or not the child
        // is visible.
        super.dispatchFocusChange(hasFocus, x, y, states);
        if (drawables != null) {
            for (int i = 0; i < drawables.size(); i ++) {
                drawables.get(i).dispatchFocusChange(hasFocus, x, y, states);
            }
        }
    }
}
