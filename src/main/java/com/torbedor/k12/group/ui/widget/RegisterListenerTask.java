/*
 * Runnable that registers the host's global layout listener when it runs; onResume posts it with a
 * delay.
 */
package com.torbedor.k12.group.ui.widget;

final class RegisterListenerTask implements Runnable {
    private SoftKeyboardLayout host;

    RegisterListenerTask(SoftKeyboardLayout host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.registerLayoutListener();
    }
}
