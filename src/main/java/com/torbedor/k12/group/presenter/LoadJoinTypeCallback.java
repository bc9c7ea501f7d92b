/*
 * Handles loading the current join type for the group-setting screen. A non-null result is stored
 * on the presenter, and the view switches to its loaded state and refreshes the setting. A null
 * result or a failure shows the load-failure state instead.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.CircleJoinType;

final class LoadJoinTypeCallback implements FetchCallback<CircleJoinType> {
    private ApplyGroupSettingPresenter presenter;

    LoadJoinTypeCallback(ApplyGroupSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFetchSuccess(CircleJoinType joinType, boolean isLocal) {
        if (presenter.isViewAttached()) {
            // A successful call with a null body is treated like a failure, so updateSetting is
            // reached only after joinType has been stored.
            if (joinType == null) {
                presenter.getView().showLoadingFail();
            } else {
                presenter.joinType = joinType;
                presenter.getView().showLoadingSuccess();
                presenter.getView().updateSetting();
            }
        }
    }

    @Override
    public final void onFetchFail(int errorCode, String errorMsg) {
        if (presenter.isViewAttached()) {
            presenter.getView().showLoadingFail();
            // An empty message shows no toast, only the failure view.
            if (!TextUtils.isEmpty(errorMsg)) {
                PluginRely.showToast(errorMsg);
            }
        }
    }
}
