/*
 * Handles the server reply to an edit request sent by GroupCreatePresenter.editCircleInfo. It
 * holds the values captured when the request was made. On success with an attached view, it
 * broadcasts them to watchers under code 146 with the presenter's circleId, sets RESULT_OK,
 * finishes the screen and toasts a saved message. Failure always hides the progress dialog, but
 * toasts only while attached, using the server message or a fixed fallback when that message is
 * empty.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.pop.item.Watcher;
import com.torbedor.k12.group.listener.FetchCallback;

final class EditCircleCallback implements FetchCallback {
    private GroupCreatePresenter presenter;
    private String remark;
    private String circleName;
    private int tag;
    private String tagName;

    EditCircleCallback(GroupCreatePresenter presenter, String remark, String circleName, int tag, String tagName) {
        this.presenter = presenter;
        this.remark = remark;
        this.circleName = circleName;
        this.tag = tag;
        this.tagName = tagName;
    }

    @Override
    public void onFetchSuccess(Object data, boolean cache) {
        PluginRely.hideProgressDialog();
        if (presenter.isViewAttached()) {
            Bundle bundle = new Bundle();
            bundle.putInt("g_changeType",
                    4);
            // The id comes from the presenter, not from the reply, so the reply payload is not
            // read here.
            bundle.putString("circleId", presenter.circleId);
            bundle.putString("remark", remark);
            bundle.putString("circleName", circleName);
            bundle.putInt("tag", tag);
            bundle.putString("tagName", tagName);
            Watcher.getInstance().notifyWatcher(146,
                    bundle);
            presenter.getView().setResult(Activity.RESULT_OK);
            presenter.getView().finish();
            PluginRely.showToast("保存成功");
        }

    }

    @Override
    public void onFetchFail(int code, String msg) {
        PluginRely.hideProgressDialog();
        if (presenter.isViewAttached()) {
            if (TextUtils.isEmpty(msg))
            {
                PluginRely.showToast("保存失败");
            }
            else
            {
                PluginRely.showToast(msg);
            }
        }
    }
}
