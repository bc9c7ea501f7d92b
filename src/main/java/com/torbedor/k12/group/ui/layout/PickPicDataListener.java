/*
 * Forwards adapter data changes to a PickPicLayout: it first refreshes that layout's count text,
 * then passes the changed position on to the layout's own dataChangedListener if one is set.
 */
package com.torbedor.k12.group.ui.layout;

import com.torbedor.k12.group.adapter.InserImgAdapter;

final class PickPicDataListener implements InserImgAdapter.OnDataChangedListener {
    private PickPicLayout pickPicLayout;

    PickPicDataListener(PickPicLayout pickPicLayout) {
        this.pickPicLayout = pickPicLayout;
    }

    @Override
    public void onDataChange(int position) {
        pickPicLayout.updateCountText();
        if (pickPicLayout.dataChangedListener != null) {
            pickPicLayout.dataChangedListener.onDataChange(position);
        }
    }
}
