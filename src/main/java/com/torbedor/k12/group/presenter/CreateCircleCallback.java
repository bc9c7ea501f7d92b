/*
 * Handles the server reply to a circle-creation request sent by GroupCreatePresenter.createCircle.
 * On success it hides the progress dialog. If the fragment is still attached, it broadcasts the
 * new circle's details to watchers under code 146, opens the circle's page, sets RESULT_OK and
 * posts FinishTask to close the screen 500 ms later. On failure it hides the dialog and toasts the
 * server message, or a fixed text when that message is empty.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.pop.item.Watcher;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.ApiUrls;

final class CreateCircleCallback implements FetchCallback<String>
{
    /**
     * This field is package-visible so that FinishTask can reach the presenter's view when it runs
     * later.
     */
    final GroupCreatePresenter presenter;
    private String circleName;
    private int tag;
    private String tagName;
    private String remark;

    CreateCircleCallback(GroupCreatePresenter presenter, String remark, String circleName, int tag, String tagName)
    {
        this.presenter = presenter;
        this.remark = remark;
        this.circleName = circleName;
        this.tag = tag;
        this.tagName = tagName;
    }

    @Override
    public void onFetchSuccess(String data, boolean cache)
    {
        PluginRely.hideProgressDialog();
        if (presenter.isViewAttached())
        {

            Bundle bundle = new Bundle();
            bundle.putInt("g_changeType", 1);
            // The reply data is the new circle id. It goes into the broadcast and into the
            // circleId query parameter of the page link below.
            bundle.putString("circleId", data);
            bundle.putString("remark", remark);
            bundle.putString("circleName", circleName);
            bundle.putInt("tag", tag);
            bundle.putString("tagName", tagName);
            Watcher.getInstance().notifyWatcher(146, bundle);
            PluginRely.showToast("创建成功");

            String linkUrl = PluginRely.appendURLParam(ApiUrls.CIRCLE_PAGE_URL + "?circleId=" + data);
            PluginRely.startActivityOrFragment(presenter.getView().getActivity(), linkUrl, null);

            presenter.getView().setResult(Activity.RESULT_OK);

            // Closing is deferred to FinishTask, which checks attachment again because the view
            // may detach during the delay.
            presenter.getView().getHandler().postDelayed(new FinishTask(this), 500);
        }
    }

    @Override
    public void onFetchFail(int code, String msg)
    {
        PluginRely.hideProgressDialog();
        PluginRely.showToast(TextUtils.isEmpty(msg) ? "创建失败" : msg);
    }
}
