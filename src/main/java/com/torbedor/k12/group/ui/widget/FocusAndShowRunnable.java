/*
 * Gives the layout's edit text focus and then calls the layout's showSoftInput; does nothing while
 * editText is null.
 */
package com.torbedor.k12.group.ui.widget;

final class FocusAndShowRunnable implements Runnable {
    private SoftKeyboardLayout layout;

    FocusAndShowRunnable(SoftKeyboardLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        if (layout.editText != null) {
            layout.editText.requestFocus();
            layout.showSoftInput();
        }
    }
}
