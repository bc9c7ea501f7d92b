/*
 * Text watcher on the reply edit box that refreshes the owner's publish button state and length
 * hint after each edit.
 */
package com.torbedor.k12.group.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

final class ContentTextWatcher implements TextWatcher {
    
    private ReplyInputPopupWindow owner;
    
    ContentTextWatcher(ReplyInputPopupWindow owner) {
        this.owner = owner;
    }
    
    @Override
    public void afterTextChanged(Editable editable) {
        // Runs once the text is final, so refreshLengthHint reads the new length.
        owner.refreshLengthHint();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
