/*
 * Gives every grid item the same spacing on all four sides, reading the values from
 * FixContentLayout on each call.
 */
package com.torbedor.k12.group.ui.widget.fixcontent;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 固定回复间距
 */
final class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private FixContentLayout layout;

    SpaceItemDecoration(FixContentLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adjacent items end up two spacings apart, while edge items get one spacing plus the
        // grid's padding.
        outRect.left = layout.itemHorizontalSpace;
        outRect.top = layout.itemVerticalSpace;
        outRect.right = layout.itemHorizontalSpace;
        outRect.bottom = layout.itemVerticalSpace;
    }
}
