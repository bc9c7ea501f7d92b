/*
 * Holds child drawables inside one drawable-backed container. A list keeps their order for layout,
 * drawing, focus and touch, and a sparse array indexes the same children by id. Adding a child
 * sets its parent and layout params and puts it in both structures; removing it clears all three.
 * Touches go to the children in reverse order, so the child drawn last is asked first.
 */
package com.torbedor.k12.group.ui.drawable;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public abstract class DrawableGroup extends ViewWrapperDrawable {
    /**
     * Created on the first add, so it stays null in a group that has never had a child.
     */
    private ArrayList<ViewWrapperDrawable> drawables;
    private SparseArray<ViewWrapperDrawable> drawablesById = new SparseArray<>();

    public DrawableGroup(View view) {
        super(view);
    }

    public void addDrawable(ViewWrapperDrawable drawable) {
        if (drawable != null){
            addDrawable(drawable, drawable.getLayoutParams());
        }
    }

    public void addDrawable(ViewWrapperDrawable drawable, DrawableLayoutParams layoutParams) {
        // An id of 0 skips the duplicate-id check, so several id-0 children can be added; a child
        // that already has a parent, this group included, is rejected.
        if (drawable == null || (drawable.getId() != 0 && drawablesById.get(drawable.getId()) != null)
                || drawable.parent  != null){
            throw new IllegalArgumentException("不能重复添加drawable");
        }
        if (drawables == null) {
            drawables = new ArrayList<>();
        }
        drawable.parent = this;
        drawable.setLayoutParams(layoutParams);
        drawables.add(drawable);

        // Children with id 0 all share key 0, so the map keeps only the last of them added.
        drawablesById.put(drawable.getId(), drawable);
    }

    public void removeDrawable(ViewWrapperDrawable drawable) {
        if (drawable == null){
            return;
        }
        drawable.parent = null;
        drawables.remove(drawable);
        drawablesById.remove(drawable.getId());
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (drawables != null){
            for(int i=0; i<drawables.size(); i++){
                ViewWrapperDrawable drawable = drawables.get(i);
                // Only children that have layout params are laid out, after this group's own
                // layout.
                if (drawable.getLayoutParams() != null){
                    drawable.onLayout(changed, 0,0,0,0);
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The group's own content is drawn first so that children appear on top of it.
        super.draw(canvas);
        if (drawables != null){
            for(int i=0; i<drawables.size(); i++){
                ViewWrapperDrawable drawable = drawables.get(i);
                if (drawable == null || drawable.getVisibility() != View.VISIBLE){
                    continue;
                }
                // Saving and restoring around each child stops one child's canvas changes from
                // reaching the next.
                canvas.save();
                drawable.getLayoutParams();
                drawable.getLayoutParams();

                canvas.translate(0.0F, 0.0F);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (drawables != null){
            // The first visible child that returns true ends the walk; the group handles the event
            // itself only if no child did.
            for(int i=drawables.size()-1; i>=0; i--){
                if (drawables.get(i).getVisibility() == View.VISIBLE){
                    handled = drawables.get(i).onTouchEvent(event);
                }
                if (handled){
                    break;
                }
            }
        }
        if (!handled){
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    @Override
    public ViewWrapperDrawable findDrawableById(int id) {
        // Only direct children are indexed here; on a miss the lookup passes to the superclass.
        if (drawablesById != null){
            ViewWrapperDrawable drawable = drawablesById.get(id);
            if(drawable != null){
                return drawable;
            }
        }
        return super.findDrawableById(id);
    }

    @Override
    protected final void notifyFocusChange(boolean gainFocus, int direction, int attrs, int[] rect) {
        super.notifyFocusChange(gainFocus, direction, attrs, rect);
        if (drawables != null){
            for (int i = 0; i < drawables.size(); i++) {
                ViewWrapperDrawable drawable = drawables.get(i);
                // Every child is told, whatever its visibility.
                drawable.notifyFocusChange(gainFocus, direction,attrs,rect);
            }
        }
    }
}
