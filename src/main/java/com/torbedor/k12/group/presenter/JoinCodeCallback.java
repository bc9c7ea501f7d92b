/*
 * Handles the join API result for GroupJoinPresenter. On success it shows a toast and, if data
 * came back and the view is attached, posts JoinSuccessTask to the UI thread. On failure it shows
 * the server message or a default text.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.bean.JoinCodeBean;
import com.torbedor.k12.group.view.FetchCallback;

final class JoinCodeCallback implements FetchCallback<JoinCodeBean> {

    final GroupJoinPresenter joinPresenter;

    JoinCodeCallback(GroupJoinPresenter joinPresenter) {
        this.joinPresenter = joinPresenter;
    }

    @Override
    public void onFetchSuccess(JoinCodeBean data, boolean fromCache) {
        // The toast shows even when the view is already detached.
        PluginRely.showToast("加入家族成功");
        if (data != null && joinPresenter.isViewAttached()) {
            PluginRely.runOnUiThread(new JoinSuccessTask(this, data));
        }
    }

    @Override
    public void onFetchFail(int code, String message) {
        if (joinPresenter.isViewAttached()) {
            // Code 10011 means the application awaits approval, so the screen closes. Other codes
            // keep it open for another try.
            if (code == 10011) {
                PluginRely.showToast(TextUtils.isEmpty(message) ? "加入家族申请提交，等待族长审核" : message);
                joinPresenter.getView().finish();
            } else {
                PluginRely.showToast(TextUtils.isEmpty(message) ? "加入家族失败" : message);
            }
        }
    }
}
