/*
 * Text watcher on the reply field that reruns refreshState after each edit, keeping the publish
 * button and over-limit counter in step with the text.
 */
package com.torbedor.k12.group.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeListener implements TextWatcher {
    private ReplyInputView inputView;

    TextChangeListener(ReplyInputView replyInputView) {
        super();
        inputView = replyInputView;
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable editable) {
        // Running after the change means refreshState reads the new length.
        inputView.refreshState();
    }
}
