/*
 * Receives the circle invitation data for the invite-member screen. It copies the info, its
 * invitation code and its member limit into the presenter, then asks the view to redraw. A failure
 * only shows a toast.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleInvitationInfo;

final class InviteCodeCallback implements FetchCallback<CircleInvitationInfo> {
    private InviteMemberPresenter presenter;

    InviteCodeCallback(InviteMemberPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFetchSuccess(CircleInvitationInfo invitationInfo, boolean isLocal) {
        // A null response is ignored, leaving earlier presenter values and the view unchanged.
        if (presenter.isViewAttached() && invitationInfo != null) {
            presenter.invitationInfo = invitationInfo;
            presenter.inviteCode = invitationInfo.invitationCode;
            presenter.memberMaxCount = invitationInfo.memberMaxCount;
            presenter.getView().setData();
        }
    }

    @Override
    public final void onFetchFail(int errorCode, String errorMsg) {
        if (presenter.isViewAttached()) {
            if (TextUtils.isEmpty(errorMsg)) {
                PluginRely.showToast("获取数据失败");
            } else {
                PluginRely.showToast(errorMsg);
            }
        }
    }
}
