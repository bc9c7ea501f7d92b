/*
 * TagListCallback posts this runnable after tags load. If the view is still attached and has a
 * group-name field, it shows the soft keyboard there and places the cursor after any existing
 * text.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.k12.group.util.CommonUtil;

final class TagListShowRunnable implements Runnable {

    private TagListCallback callback;

    TagListShowRunnable(TagListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.presenter.isViewAttached() && callback.presenter.getView().mGroupNameEditText != null) {
            CommonUtil.showSoftInput(callback.presenter.getView().mGroupNameEditText);
            // Empty text is skipped. Otherwise the cursor goes to index length, for example 5 for
            // a five-character name.
            if (!TextUtils.isEmpty(callback.presenter.getView().mGroupNameEditText.getText())) {
                callback.presenter.getView().mGroupNameEditText.setSelection(callback.presenter.getView().mGroupNameEditText.getText().length());
            }
        }
    }
}
