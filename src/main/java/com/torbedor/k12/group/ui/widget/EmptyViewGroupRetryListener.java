/*
 * Handles a retry click on an EmptyViewGroup, only while its state is 1. It hides the clicked
 * view, then shows the loading view and starts its ball animation. Finally it asks
 * reFetchListener, if one is set, to fetch the data again.
 */
package com.torbedor.k12.group.ui.widget;

import android.view.View;

final class EmptyViewGroupRetryListener implements View.OnClickListener {

    private EmptyViewGroup emptyViewGroup;

    EmptyViewGroupRetryListener(EmptyViewGroup emptyViewGroup) {
        this.emptyViewGroup = emptyViewGroup;
    }

    @Override
    public final void onClick(View view) {
        if (emptyViewGroup.state == 1) {
            view.setVisibility(View.GONE);
            emptyViewGroup.loadingView.setVisibility(View.VISIBLE);
            emptyViewGroup.loadingView.startBallAnimation();
            if (emptyViewGroup.reFetchListener != null) {
                emptyViewGroup.reFetchListener.reFetchData();
            }
        }
    }
}
