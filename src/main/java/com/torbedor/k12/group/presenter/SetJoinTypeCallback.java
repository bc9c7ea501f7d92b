/*
 * Completes a request that saves the group's join type. It hides the progress dialog, and on
 * success it records the chosen value on the presenter's joinType and closes the screen. A failure
 * shows either the error text or a fixed fallback.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.CircleJoinType;

final class SetJoinTypeCallback implements FetchCallback<CircleJoinType> {
    private ApplyGroupSettingPresenter presenter;
    /**
     * This holds the value that was sent. The response body is not read, so this copy is what gets
     * recorded on success.
     */
    private int joinType;

    SetJoinTypeCallback(ApplyGroupSettingPresenter presenter, int joinType) {
        this.presenter = presenter;
        this.joinType = joinType;
    }

    @Override
    public final void onFetchSuccess(CircleJoinType circleJoinType, boolean isLocal) {
        // The dialog is hidden before the attach check, so it is dismissed even if the view has
        // gone.
        PluginRely.hideProgressDialog();
        if (presenter.isViewAttached()) {
            presenter.isSaving = false;
            presenter.joinType.joinType = joinType;
            PluginRely.showToast("设置成功");
            presenter.getView().finish();
        }
    }

    @Override
    public final void onFetchFail(int errorCode, String errorMsg) {
        PluginRely.hideProgressDialog();
        if (presenter.isViewAttached()) {
            if (!TextUtils.isEmpty(errorMsg)) {
                PluginRely.showToast(errorMsg);
            } else {
                PluginRely.showToast("保存失败，请检查网络");
            }
        }
    }
}
