/*
 * Runnable posted 500 ms after the fixed class tag is bound. It shows the soft keyboard on the
 * name field and moves the cursor to the end of any prefilled name, so typing appends to it.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.k12.group.util.GroupUtil;

final class FocusNameTask implements Runnable
{
    private GroupCreatePresenter presenter;

    FocusNameTask(GroupCreatePresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void run()
    {
        // The view or its name field may be gone by the time this delayed task runs, so it returns
        // early in that case.
        if (!presenter.isViewAttached()
                || presenter.getView().mGroupNameEditText == null)
        {
            return;
        }
        GroupUtil.showSoftInput(presenter.getView().mGroupNameEditText);
        if (!TextUtils.isEmpty(presenter.getView().mGroupNameEditText
                .getText()))
        {
            presenter.getView().mGroupNameEditText
                    .setSelection(presenter.getView().mGroupNameEditText
                            .getText().length());
        }
    }
}
