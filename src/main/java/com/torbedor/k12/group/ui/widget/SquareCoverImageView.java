/*
 * Cover view forced to a square whose side comes from a width spec it is measured with.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class SquareCoverImageView extends CoverImageView2 {
    
    /**
     * Static, so every instance in the process shares it: the first nonzero measured width fixes
     * the side for all squares, and later specs are ignored.
     */
    private static int fixedSize = 0;
    
    public SquareCoverImageView(Context context) {
        super(context);
    }

    public SquareCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width spec of size 0 leaves fixedSize at 0, so the next measure pass tries again.
        if (fixedSize == 0) {
            fixedSize = View.MeasureSpec.getSize(widthMeasureSpec);
        }
        // Sets the size directly instead of calling super.onMeasure.
        setMeasuredDimension(fixedSize, fixedSize);
    }
}
