/*
 * Gets soft keyboard show and hide events from the keyboard layout; a hide closes the whole reply
 * input, while a show only logs the height.
 */
package com.torbedor.k12.group.ui.dialog;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.ui.widget.SoftKeyboardLayout;

final class KeyboardEventListener implements SoftKeyboardLayout.KeyboardListener {
    private ReplyInputView inputView;

    KeyboardEventListener(ReplyInputView inputView) {
        super();
        this.inputView = inputView;
    }

    public final void show(int keyboardHeight) {
        LOG.E("ViewSoftKeyboard", "on keyboardShow " + " and keyboardHeight = " + keyboardHeight);
    }

    public final void hide() {
        // Hiding the soft keyboard removes the entire input panel, not just the keyboard.
        inputView.dismiss();
        LOG.E("ViewSoftKeyboard", "on keyboardHide ");
    }
}
