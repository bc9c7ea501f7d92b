/*
 * Receives the fetched join-type setting for ApplyGroupSettingPresenter, stores it in
 * presenter.joinType, and switches the view between the loading-failed and loaded states. Both
 * callbacks do nothing once the view is detached, and a null payload is treated as a failure.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.CircleJoinType;

final class GroupSettingCallback implements FetchCallback<CircleJoinType> {
    private ApplyGroupSettingPresenter presenter;

    GroupSettingCallback(ApplyGroupSettingPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onFetchSuccess(CircleJoinType data, boolean isFromCache) {
        if (!presenter.isViewAttached())
            return;
        if (data == null) {
            presenter.getView().showLoadingFail();
        } else {
            presenter.joinType = data;
            presenter.getView().showLoadingSuccess();
            presenter.getView().updateSetting();
        }
    }

    @Override
    public void onFetchFail(int errCode, String errMsg) {
        if (!presenter.isViewAttached())
            return;
        presenter.getView().showLoadingFail();
        // Only a non-empty server message is toasted; otherwise the failure stays silent.
        if (!TextUtils.isEmpty(errMsg)) {
            PluginRely.showToast(errMsg);
        }
    }
}
