/*
 * Shows the soft keyboard on the view's group note field and moves the cursor past its existing
 * text, holding the presenter directly rather than through a callback.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.k12.group.util.GroupUtils;

final class NoteFocusRunnable implements Runnable {
    private GroupCreatePresenter presenter;

    NoteFocusRunnable(GroupCreatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (presenter.isViewAttached() && presenter.getView().mGroupNoteEditText != null) {
            GroupUtils.showSoftInput(presenter.getView().mGroupNoteEditText);
            // Only non-empty text moves the cursor, so four characters put it at offset 4.
            if (!TextUtils.isEmpty(presenter.getView().mGroupNoteEditText.getText())) {
                presenter.getView().mGroupNoteEditText.setSelection(presenter.getView().mGroupNoteEditText.getText().length());
            }
        }
    }
}
