/*
 * Handles the publish request result. On success it deletes the draft, sets skipSaveOnPause, and
 * takes one of two routes: toast and finish, or, when the response carries a success dialog url,
 * open that url and post a DelayedFinishTask half a second later. The caller receives a JS
 * callback when presenter.callback is set, and RESULT_OK otherwise. On failure it shows the server
 * message or a default one and re-enables submit.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.PublishEntriesSuccessBody;
import com.torbedor.k12.group.util.GroupUtil;

final class PublishEntriesCallback2 implements FetchCallback<PublishEntriesSuccessBody> {

    final PublishWorksPresenter presenter;

    PublishEntriesCallback2(PublishWorksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFetchSuccess(PublishEntriesSuccessBody data, boolean fromCache) {
        // Hidden before the attach check, so the progress dialog is closed even when the view is
        // already gone.
        PluginRely.hideProgressDialog();
        if (presenter.isViewAttached()) {
            presenter.deleteNote();
            presenter.skipSaveOnPause = true;
            // Any missing piece falls back to the plain toast-and-finish path: a null body, an id
            // of zero or less, no dialog, or an empty dialog url.
            if (data == null || data.id <= 0
                    || data.publishSDialog == null || TextUtils.isEmpty(data.publishSDialog.url)) {
                PluginRely.showToast("投稿成功");
                if (!TextUtils.isEmpty(presenter.callback)) {
                    Intent dialogIntent = new Intent();
                    GroupUtil.setJSCallBack(presenter.getView(), dialogIntent, presenter.callback);
                } else {
                    presenter.getView().setResult(Activity.RESULT_OK);
                }
                presenter.getView().finish();
            } else {
                Intent dialogIntent = new Intent();
                if (!TextUtils.isEmpty(presenter.callback)) {
                    GroupUtil.setJSCallBack(presenter.getView(), dialogIntent, presenter.callback);
                } else {
                    // message_id is put only when no JS callback is set.
                    dialogIntent.putExtra("message_id", data.id);
                    presenter.getView().setResult(Activity.RESULT_OK, dialogIntent);
                }
                PluginRely.startActivityOrFragment(presenter.getView().getActivity(), data.publishSDialog.url, null);

                Handler fragmentHandler = presenter.getView().getHandler();
                // When the view has no handler, a new Handler is used, which binds to the current
                // thread's looper.
                Handler handler = fragmentHandler != null ? fragmentHandler : new Handler();
                handler.postDelayed(new DelayedFinishTask(this, data), 500);// 延迟0.5秒后弹出分享弹窗并关闭页面
            }
        }
    }

    @Override
    public final void onFetchFail(int error, String error_msg) {
        PluginRely.hideProgressDialog();
        if (presenter.isViewAttached()) {
            if (!TextUtils.isEmpty(error_msg)) {
                PluginRely.showToast(error_msg);
            } else {
                PluginRely.showToast("投稿请求失败，请稍后重试");
            }
            // Re-enabling the submit button lets the user try the publish again.
            presenter.getView().setSubmitEnable(true);
        }
    }
}
