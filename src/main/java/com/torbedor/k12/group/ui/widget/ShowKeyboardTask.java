/*
 * Runnable that focuses the host's EditText and asks the host to show the soft input; it does
 * nothing while no EditText is set.
 */
package com.torbedor.k12.group.ui.widget;

final class ShowKeyboardTask implements Runnable {
    private SoftKeyboardLayout host;

    ShowKeyboardTask(SoftKeyboardLayout host) {
        this.host = host;
    }

    @Override
    public final void run() {
        if (host.editText!=null) {
            host.editText.requestFocus();
            host.showSoftInput();
        }
    }
}
