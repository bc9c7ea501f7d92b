/*
 * Deferred refresh, posted by FixContentLayout.notifyDataChange, that redraws the whole grid once
 * the current layout pass has finished.
 */
package com.torbedor.k12.group.ui.widget.fixcontent;

final class RefreshBubbleRunnable implements Runnable {

    private FixContentLayout layout;

    RefreshBubbleRunnable(FixContentLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.recyclerView.getAdapter().notifyDataSetChanged();
    }
}
