/*
 * Handles the outcome of a request to leave a circle for GroupSettingPresenter. On success with
 * the view attached, it broadcasts a change bundle through Watcher and shows a toast. It then
 * either opens the web group list and closes or trims the host activity, or sets RESULT_OK and
 * finishes the view. On failure it shows the server message, or a fixed toast when that message is
 * empty.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.pop.item.Watcher;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;
import com.torbedor.k12.group.view.FetchCallback;

final class ExitCircleCallback implements FetchCallback
{
    private GroupSettingPresenter presenter;

    ExitCircleCallback(GroupSettingPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(Object result, boolean isCache)
    {
        // A detached view skips the whole success path, the broadcast included.
        if (presenter.isViewAttached())
        {
            Bundle bundle = new Bundle();
            bundle.putInt("g_changeType", 3);
            bundle.putString("circleId", presenter.circleInfo.circleId);
            Watcher.getInstance().notifyWatcher(146, bundle);
            PluginRely.showToast("退出家族成功");

            // This branch returns early, so it never sets RESULT_OK.
            if (presenter.fromWeb)
            {
                presenter.toWebGroupList();
                Activity activity = presenter.getView().getActivity();
                if (activity != null)
                {
                    if (activity instanceof ActivityBase)
                    {
                        String clzName = activity.getClass().getSimpleName();
                        // On the bookshelf activity the activity stays open, and only cover
                        // fragments above the first are cleared.
                        if (clzName.equals("ActivityBookShelf"))
                        {
                            CoverFragmentManager fragmentManager = ((ActivityBase) activity).getCoverFragmentManager();
                            if (fragmentManager != null)
                            {
                                if (fragmentManager.getFragmentCount() > 1)
                                {
                                    fragmentManager.clearTop();
                                }
                            }
                        }
                        else
                        {
                            ((ActivityBase) activity).finishWithoutAnimation();
                        }
                    }
                    else
                    {
                        // Passing 0, 0 to overridePendingTransition right after finish suppresses
                        // the closing animation.
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }
                return;
            }

            presenter.getView().setResult(Activity.RESULT_OK);
            presenter.getView().finish();
        }
    }

    @Override
    public void onFetchFail(int errorCode, String msg)
    {
        if (!presenter.isViewAttached())
        {
            return;
        }
        // TextUtils.isEmpty covers both null and empty messages, and errorCode is not used.
        if (TextUtils.isEmpty(msg))
        {
            PluginRely.showToast("退出家族失败");
        }
        else
        {
            PluginRely.showToast(msg);
        }
    }

}
