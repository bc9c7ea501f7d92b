/*
 * Handles dialog footer events for a GroupSettingPresenter, where only event 11 sends
 * CircleApi.quitCircle for the presenter's circle, with the reply going to quitCallback.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.k12.group.api.CircleApi;

final class ExitDialogListener
    implements IDefaultFooterListener
{
    private GroupSettingPresenter presenter;

    ExitDialogListener(GroupSettingPresenter settingPresenter)
    {
        presenter = settingPresenter;
    }

    public final void onEvent(int i, Object obj)
    {
        if (i == 11)
        {
            // The request is skipped when the circle info or its id is missing.
            if (i == 11 && presenter.circleInfo != null && !TextUtils.isEmpty(presenter.circleInfo.circleId))
            {
                CircleApi.quitCircle(presenter.quitCallback, presenter.circleInfo.circleId);
            }
        }
    }
}
