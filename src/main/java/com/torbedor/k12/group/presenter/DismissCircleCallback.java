/*
 * Handles the server reply to dismissing a circle for a GroupSettingPresenter. On success it
 * broadcasts a change bundle through Watcher, shows a toast and closes the screen with RESULT_OK.
 * On failure it only shows a toast, using the server's message when there is one. If the view has
 * been detached, nothing happens.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.pop.item.Watcher;
import com.torbedor.k12.group.listener.FetchCallback;

final class DismissCircleCallback
    implements FetchCallback
{
    private GroupSettingPresenter presenter;

    DismissCircleCallback(GroupSettingPresenter settingPresenter)
    {
        presenter = settingPresenter;
    }

    @Override
    public final void onFetchSuccess(Object obj, boolean fromCache)
    {
        if (presenter.isViewAttached())
        {
            // The incoming result is ignored, and obj is reused to hold a Bundle with change type
            // 2 and the circle's id, which is sent to Watcher under event 146.
            obj = new Bundle();
            ((Bundle) (obj)).putInt("g_changeType", 2);
            ((Bundle) (obj)).putString("circleId", presenter.circleInfo.circleId);
            Watcher.getInstance().notifyWatcher(146, obj);
            PluginRely.showToast("\u89E3\u6563\u7FA4\u7EC4\u6210\u529F");
            // The result is set before finish so that the caller receives RESULT_OK.
            presenter.getView().setResult(Activity.RESULT_OK);
            presenter.getView().finish();
        }
    }

    @Override
    public final void onFetchFail(int i, String s)
    {
        if (presenter.isViewAttached())
        {
            if (TextUtils.isEmpty(s))
            {
                PluginRely.showToast("\u89E3\u6563\u7FA4\u7EC4\u5931\u8D25");
                return;
            } else
            {
                PluginRely.showToast(s);
                return;
            }
        } else
        {
            return;
        }
    }
}
