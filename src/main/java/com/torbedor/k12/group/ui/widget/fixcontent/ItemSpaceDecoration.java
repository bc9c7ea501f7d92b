/*
 * Gives every RecyclerView item equal padding, horizontal on left and right and vertical on top
 * and bottom, read from the owning FixContentLayout.
 */
package com.torbedor.k12.group.ui.widget.fixcontent;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

final class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private FixContentLayout layout;

    ItemSpaceDecoration(FixContentLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Neighbours both add their share, so a horizontal space of 10 leaves 20 pixels between
        // adjacent items.
        outRect.left = layout.itemHorizontalSpace;
        outRect.top = layout.itemVerticalSpace;
        outRect.right = layout.itemHorizontalSpace;
        outRect.bottom = layout.itemVerticalSpace;
    }
}
