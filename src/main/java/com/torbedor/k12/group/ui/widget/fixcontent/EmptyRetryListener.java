/*
 * Retry handler for the empty or error view of FixContentLayout; a tap shows the loading state and
 * then starts a new fetch of the fixed reply contents.
 */
package com.torbedor.k12.group.ui.widget.fixcontent;

import android.view.View;

import com.torbedor.k12.group.ui.widget.EmptyView;

final class EmptyRetryListener implements EmptyView.OnViewClickListener {
    private FixContentLayout layout;

    EmptyRetryListener(FixContentLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        layout.showLoadingView();
        layout.fetchFixedReplyContents();
    }
}
