/*
 * Gives each grid cell the host's horizontal gap on its left and right and the vertical gap on its
 * top and bottom, so adjacent cells are separated by twice each value.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private BubbleKeyboardView host;

    ItemSpacingDecoration(BubbleKeyboardView host) {
        this.host = host;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = host.horizontalSpace;
        outRect.top = host.verticalSpace;
        outRect.right = host.horizontalSpace;
        outRect.bottom = host.verticalSpace;
    }
}
