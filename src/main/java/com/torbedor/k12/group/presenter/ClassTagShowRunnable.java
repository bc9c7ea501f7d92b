/*
 * While the presenter's view is still attached and has a group-name field, this runnable brings up
 * the soft keyboard on that field and moves its cursor past any existing text.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.k12.group.util.CommonUtil;

final class ClassTagShowRunnable implements Runnable {

    private GroupCreatePresenter presenter;

    ClassTagShowRunnable(GroupCreatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.isViewAttached() && presenter.getView().mGroupNameEditText != null) {
            CommonUtil.showSoftInput(presenter.getView().mGroupNameEditText);
            if (!TextUtils.isEmpty(presenter.getView().mGroupNameEditText.getText())) {
                // The selection index equals the text length, so for "abc" the cursor goes to 3,
                // after the last character.
                presenter.getView().mGroupNameEditText.setSelection(presenter.getView().mGroupNameEditText.getText().length());
            }
        }
    }
}
