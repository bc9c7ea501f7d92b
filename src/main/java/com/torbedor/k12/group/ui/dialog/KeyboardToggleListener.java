/*
 * Bubble button handler that switches the reply keyboard between type 1 and type 0; the input view
 * is registered on the keyboard view as its change listener.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

import com.torbedor.k12.group.util.GroupUtil;

final class KeyboardToggleListener implements View.OnClickListener {
    private ReplyInputView inputView;

    KeyboardToggleListener(ReplyInputView inputView) {
        super();
        this.inputView = inputView;
    }

    public final void onClick(View view) {
        if(GroupUtil.inQuickClick()){
            return;
        }
        // Any state other than 1, including 2, moves to type 1.
        if (inputView.keyBoardView.getKeyBoardTypeState() == 1) {
            inputView.keyBoardView.setKeyBoardType(0);
        } else {
            inputView.keyBoardView.setKeyBoardType(1);
        }
    }
}
