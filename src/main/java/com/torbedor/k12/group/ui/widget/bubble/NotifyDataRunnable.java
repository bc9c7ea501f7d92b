/*
 * Posted by BubbleKeyboardView.notifyDataChange to refresh the whole grid once the current layout
 * pass is over.
 */
package com.torbedor.k12.group.ui.widget.bubble;

final class NotifyDataRunnable implements Runnable {
    private BubbleKeyboardView host;

    NotifyDataRunnable(BubbleKeyboardView host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.bubbleRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
