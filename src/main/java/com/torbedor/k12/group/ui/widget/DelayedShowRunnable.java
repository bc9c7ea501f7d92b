/*
 * Records the current time in the layout's lastShowTime, then asks its input method manager to
 * show the keyboard for editText.
 */
package com.torbedor.k12.group.ui.widget;

final class DelayedShowRunnable implements Runnable {
    private SoftKeyboardLayout layout;

    DelayedShowRunnable(SoftKeyboardLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.lastShowTime = System.currentTimeMillis();
        layout.inputMethodManager.showSoftInput(layout.editText, 0);
    }
}
