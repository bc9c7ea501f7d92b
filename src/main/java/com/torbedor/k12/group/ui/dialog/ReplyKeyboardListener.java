/*
 * Soft keyboard listener for the reply input: a keyboard show is only logged, while a keyboard
 * hide dismisses the whole reply input through its owner.
 */
package com.torbedor.k12.group.ui.dialog;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.ui.widget.SoftKeyboardLayout;

final class ReplyKeyboardListener implements SoftKeyboardLayout.KeyboardListener {
    
    private ReplyInputPopupWindow owner;
    
    ReplyKeyboardListener(ReplyInputPopupWindow owner) {
        this.owner = owner;
    }
    
    @Override
    public void show(int keyboardHeight) {
        LOG.E("ViewSoftKeyboard", "on keyboardShow  and keyboardHeight = " + keyboardHeight);
    }

    @Override
    public void hide() {
        // Closing through dismiss also copies the current text and download flag into the helper.
        owner.dismiss();
        LOG.E("ViewSoftKeyboard", "on keyboardHide ");
    }
}
