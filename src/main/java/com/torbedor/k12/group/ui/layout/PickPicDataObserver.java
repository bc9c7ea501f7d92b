/*
 * Refreshes the pick-picture layout's count text each time the grid adapter reports a data change,
 * ignoring the reported count itself.
 */
package com.torbedor.k12.group.ui.layout;

import com.torbedor.k12.group.adapter.PicGridAdapter;

final class PickPicDataObserver implements PicGridAdapter.OnDataChangeListener {
    private PickPicLayout pickPicLayout;

    PickPicDataObserver(PickPicLayout pickPicLayout) {
        this.pickPicLayout = pickPicLayout;
    }

    @Override
    public final void onDataChange(int count) {
        pickPicLayout.updateCountText();
    }
}
