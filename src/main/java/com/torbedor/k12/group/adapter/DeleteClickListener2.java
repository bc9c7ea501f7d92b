/*
 * Deletes the grid image at a position fixed when the listener is made, then refreshes the
 * PicGridAdapter so the grid redraws.
 */
package com.torbedor.k12.group.adapter;

import android.view.View;

import com.torbedor.k12.group.util.GroupUtils;

final class DeleteClickListener2 implements View.OnClickListener {

    private PicGridAdapter adapter;
    private int position;

    DeleteClickListener2(PicGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // No removal happens while GroupUtils.inQuickClick() returns true.
        if (!GroupUtils.inQuickClick()) {
            adapter.imgList.remove(position);
            adapter.notifyDataSetChanged();
        }
    }
}
