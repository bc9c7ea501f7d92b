/*
 * Grid of picked images owned by a PickPicLayout; it measures to its full content height and
 * refreshes the layout's count label after each layout pass.
 */
package com.torbedor.k12.group.ui.layout;

import android.content.Context;
import android.widget.GridView;

import com.torbedor.k12.group.adapter.InserImgAdapter;

final class PickPicGridView extends GridView {
    private PickPicLayout pickPicLayout;

    PickPicGridView(PickPicLayout pickPicLayout, Context context) {
        super(context);

        this.pickPicLayout = pickPicLayout;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec of Integer.MAX_VALUE >> 2 lets the grid take the height of all its rows;
        // the shift keeps the size inside the bits MeasureSpec leaves for sizes.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // With 3 real images and maxCount 9 the label reads "3/9"; other adapters leave the label
        // untouched.
        if (getAdapter() instanceof InserImgAdapter) {
            pickPicLayout.countView.setText(((InserImgAdapter)getAdapter()).getRealItemCount() + "/" + pickPicLayout.maxCount);
        }
    }
}
