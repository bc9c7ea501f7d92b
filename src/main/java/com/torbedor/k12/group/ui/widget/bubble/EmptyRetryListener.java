/*
 * Retry on the bubble panel's placeholder: it puts the panel back in its loading state, then
 * starts a new fetch.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.view.View;

import com.torbedor.k12.group.ui.widget.EmptyView;

final class EmptyRetryListener implements EmptyView.OnViewClickListener {
    private BubbleKeyboardView host;

    EmptyRetryListener(BubbleKeyboardView host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.showLoadingView();
        host.fetchBubbles();
    }
}
