/*
 * Runnable posted by TagLoadCallback 500 ms after the tags bind. It shows the soft keyboard on the
 * name field and moves the cursor after any prefilled name. It does the same work as FocusNameTask
 * but reaches the presenter through the callback.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.k12.group.util.GroupUtil;

final class TagFocusNameTask implements Runnable
{
    private TagLoadCallback callback;

    TagFocusNameTask(TagLoadCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // Skips the work when the view detached or the name field is gone during the delay.
        if (!callback.presenter.isViewAttached()
                || callback.presenter.getView().mGroupNameEditText == null)
        {
            return;
        }
        GroupUtil.showSoftInput(callback.presenter.getView().mGroupNameEditText);
        if (!TextUtils.isEmpty(callback.presenter.getView().mGroupNameEditText
                .getText()))
        {
            callback.presenter.getView().mGroupNameEditText
                    .setSelection(callback.presenter.getView().mGroupNameEditText
                            .getText().length());
        }
    }
}
