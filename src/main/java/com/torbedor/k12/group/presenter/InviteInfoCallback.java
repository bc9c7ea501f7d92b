/*
 * Receives the invitation lookup started by InviteMemberPresenter.loadInviteInfo. It writes the
 * result straight into the presenter's invitationInfo, inviteCode and memberMaxCount fields, then
 * asks the view to redraw.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.CircleInvitationInfo;
import com.torbedor.k12.group.listener.FetchCallback;

final class InviteInfoCallback implements FetchCallback<CircleInvitationInfo> {
    private InviteMemberPresenter presenter;

    InviteInfoCallback(InviteMemberPresenter aPresenter) {
        presenter = aPresenter;
    }

    @Override
    public final void onFetchSuccess(CircleInvitationInfo result, boolean fromCache) {
        // A result that arrives after the view is detached is dropped, and the presenter is left
        // unchanged.
        if (presenter.isViewAttached()) {
            if (result != null) {
                presenter.invitationInfo = result;
                presenter.inviteCode = result.invitationCode;
                // Overwrites the limit read from the arguments, so from here on getCircleInfo
                // shows the server value.
                presenter.memberMaxCount = result.memberMaxCount;
                presenter.getView().setData();
                presenter.getView().showLoadSuccess();
            } else {
                presenter.getView().showLoadError();
            }

        }
    }

    @Override
    public final void onFetchFail(int code, String msg) {
        if (presenter.isViewAttached()) {
            presenter.getView().showLoadError();
            // An empty message gives no toast, only the error view.
            if (!TextUtils.isEmpty(msg)) {
                PluginRely.showToast(msg);
            }
        }
    }
}
