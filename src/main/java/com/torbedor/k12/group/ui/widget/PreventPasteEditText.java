/*
 * An EditText undoes any single edit that inserts more than 20 characters, which is how a paste
 * usually arrives, by restoring the previous text. It only watches itself once
 * setTextChangedListener has been called. The optional external watcher gets every callback before
 * the paste check runs. beforeTextChanged records the old text, afterTextChanged restores it, and
 * skipPasteCheck stops the restore from catching its own setText.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class PreventPasteEditText extends EditText implements TextWatcher {

    private CharSequence lastText = null;
    public  boolean      skipPasteCheck = true;
    private boolean      preventPaste = true;
    private TextWatcher  externalWatcher;

    public PreventPasteEditText(Context context) {
        super(context);
    }

    public PreventPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreventPasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreventPasteEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Removing itself before adding keeps the view registered exactly once, even if this is called
     * several times. A later call replaces the external watcher.
     */
    public void setTextChangedListener(TextWatcher textWatcher) {
        super.removeTextChangedListener(this);
        super.addTextChangedListener(this);
        externalWatcher = textWatcher;
    }

    public void setPreventPasteEnable(boolean isEnable) {
        preventPaste = isEnable;
    }

    // region TextWatcher
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (null != externalWatcher) {
            externalWatcher.beforeTextChanged(s, start, count, after);
        }
        if (preventPaste) {
            // after is the number of characters being inserted. For example, pasting 25 characters
            // into "abc" gives after = 25, which is above 20, so "abc" is saved to be restored.
            if (skipPasteCheck && (after > 20)) {
                lastText = s.toString();
            } else {
                lastText = null;
            }
            // The skip flag only covers the single change right after a restore and is re-armed
            // here.
            skipPasteCheck = true;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (null != externalWatcher) {
            externalWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (null != externalWatcher) {
            externalWatcher.afterTextChanged(s);
        }
        if (preventPaste && (null != lastText)) {
            // The length is read before setText because setText runs beforeTextChanged again, and
            // that sets lastText to null.
            final int selection = lastText.length();
            // Restoring "abc" sets the flag to false, so the nested beforeTextChanged for that
            // setText stores null and does not restore again. An empty restore inserts 0
            // characters, so it cannot trigger a restore and keeps the flag true.
            skipPasteCheck = TextUtils.isEmpty(lastText);
            setText(lastText);
            setSelection(selection);
        }
    }
    // endregion

}
