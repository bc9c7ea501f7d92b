/*
 * Receives the result of a publish request started by GroupPublishPresenter.doPublish. On success
 * it hides the progress dialog and shows a toast. It returns through the presenter's JS callback,
 * or as RESULT_OK carrying the new message id, then finishes the screen. On failure it shows the
 * server message or a default one and re-enables submit so the user can retry. Nothing happens if
 * the view has detached.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtil;

final class PublishCallback implements FetchCallback<Integer> {

    private GroupPublishPresenter presenter;

    PublishCallback(GroupPublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFetchSuccess(Integer message_id, boolean fromCache) {
        if (!presenter.isViewAttached()) {
            return;
        } else {
            PluginRely.hideProgressDialog();
            PluginRely.showToast("发布成功");
            Intent intent = new Intent();
            // When a JS callback is used, message_id is not put into the intent.
            if (presenter.hasCallback && !TextUtils.isEmpty(presenter.callback)) {
                GroupUtil.setJSCallBack(presenter.getView(), intent, presenter.callback);
            } else {
                intent.putExtra("message_id", message_id);
                presenter.getView().setResult(Activity.RESULT_OK, intent);
            }
            presenter.getView().setSubmitEnable(true);
            presenter.getView().finish();
        }
    }

    @Override
    public final void onFetchFail(int errorCode, String errorInfo) {
        if (!presenter.isViewAttached()) {
            return;
        } else {
            PluginRely.hideProgressDialog();
            PluginRely.showToast(TextUtils.isEmpty(errorInfo) ? "发布失败，请重新发布" : errorInfo);
            presenter.getView().setSubmitEnable(true);
        }
    }
}
