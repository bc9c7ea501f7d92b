/*
 * Shows the soft keyboard on the view's group name field and places the cursor after any text
 * already in it, reaching the presenter through the stored callback.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.k12.group.util.GroupUtils;

final class NameFocusRunnable implements Runnable {
    private TagLoadCallback callback;

    NameFocusRunnable(TagLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.presenter.isViewAttached() && callback.presenter.getView().mGroupNameEditText != null) {
            GroupUtils.showSoftInput(callback.presenter.getView().mGroupNameEditText);
            // Empty text leaves the cursor alone, while five characters put it at offset 5.
            if (!TextUtils.isEmpty(callback.presenter.getView().mGroupNameEditText.getText())) {
                callback.presenter.getView().mGroupNameEditText.setSelection(callback.presenter.getView().mGroupNameEditText.getText().length());
            }
        }
    }
}
