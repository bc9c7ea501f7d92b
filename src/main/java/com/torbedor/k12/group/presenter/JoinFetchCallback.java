/*
 * Handles the result of a join-by-code request for JoinGroupPresenter. On success it shows a toast
 * and, if a bean arrived and the view is attached, posts JoinSuccessRunnable to the UI thread. On
 * failure it shows the server message, or a default text when that message is empty.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.JoinCodeBean;

final class JoinFetchCallback implements FetchCallback<JoinCodeBean> {
    final JoinGroupPresenter presenter;

    JoinFetchCallback(JoinGroupPresenter joinGroupPresenter) {
        this.presenter = joinGroupPresenter;
    }

    public final void onFetchSuccess(JoinCodeBean joinCodeBean, boolean isFromCache) {
        PluginRely.showToast("加入家族成功");
        if (joinCodeBean != null && presenter.isViewAttached()) {
            PluginRely.runOnUiThread(new JoinSuccessRunnable(this, joinCodeBean));
        }
    }

    public final void onFetchFail(int errorCode, String errorMsg) {
        if (presenter.isViewAttached()) {
            // For code 10011 the view is closed after the toast; other codes leave the screen open
            // so another code can be submitted.
            if (errorCode == 10011) {
                PluginRely.showToast(TextUtils.isEmpty(errorMsg) ? "加入家族申请提交，等待族长审核" : errorMsg);
                presenter.getView().finish();
            } else {
                PluginRely.showToast(TextUtils.isEmpty(errorMsg) ? "加入家族失败" : errorMsg);
            }
        }
    }
}
