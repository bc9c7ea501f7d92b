/*
 * Receives the fetched join type of a circle for ApplyGroupSettingPresenter. On success it stores
 * the value on the presenter and refreshes the settings view; otherwise it shows the load-failed
 * state. Results that arrive after the view is detached are ignored.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.bean.CircleJoinType;
import com.torbedor.k12.group.view.FetchCallback;

final class JoinTypeCallback2 implements FetchCallback<CircleJoinType> {
    private ApplyGroupSettingPresenter presenter;

    JoinTypeCallback2(ApplyGroupSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFetchSuccess(CircleJoinType t, boolean isCache) {
        if (this.presenter.isViewAttached()) {
            // A success with no body counts as a load failure, and joinType keeps its previous
            // value.
            if (t == null) {
                this.presenter.getView().showLoadingFail();
                return;
            }
            this.presenter.joinType = t;
            this.presenter.getView().showLoadingSuccess();
            this.presenter.getView().updateSetting();
        }
    }

    @Override
    public final void onFetchFail(int errCode, String errMsg) {
        if (this.presenter.isViewAttached()) {
            this.presenter.getView().showLoadingFail();
            // The toast appears only when the server gave a message.
            if (!TextUtils.isEmpty(errMsg)) {
                PluginRely.showToast(errMsg);
            }
        }
    }
}
