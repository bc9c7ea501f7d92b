/*
 * Gives each bubble grid cell the same spacing on all four sides, using pixel values held by the
 * owning keyboard view.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.graphics.Rect;
import android.view.View;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

final class BubbleGridItemDecoration extends RecyclerView.ItemDecoration {
    private ReplyBubbleKeyboardView owner;

    BubbleGridItemDecoration(ReplyBubbleKeyboardView owner) {
        this.owner = owner;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Both neighbours add their own offset, so the gap between two cells is twice the space
        // and the outer edges get one space.
        outRect.left = this.owner.itemHorizontalSpace;
        outRect.top = this.owner.itemVerticalSpace;
        outRect.right = this.owner.itemHorizontalSpace;
        outRect.bottom = this.owner.itemVerticalSpace;
    }
}
