/*
 * Wraps the layout's registerLayoutListener call in a Runnable so it can be handed to anything
 * that runs Runnables.
 */
package com.torbedor.k12.group.ui.widget;

final class RegisterListenerRunnable implements Runnable {
    private SoftKeyboardLayout layout;

    RegisterListenerRunnable(SoftKeyboardLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.registerLayoutListener();
    }
}
