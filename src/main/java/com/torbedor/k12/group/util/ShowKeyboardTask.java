/*
 * Runnable that asks the input method manager to show the soft keyboard for one view.
 */
package com.torbedor.k12.group.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {
    private InputMethodManager inputMethodManager;
    private View view;

    ShowKeyboardTask(InputMethodManager inputMethodManager, View view) {
        this.inputMethodManager = inputMethodManager;
        this.view = view;
    }

    @Override
    public final void run() {
        // Passing 0 sets neither the implicit nor the forced show flag.
        inputMethodManager.showSoftInput(view, 0);
    }
}
