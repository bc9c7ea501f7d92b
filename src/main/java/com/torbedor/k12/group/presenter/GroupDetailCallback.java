/*
 * Applies a circle-detail response to GroupSettingPresenter. A result carrying groupInfo replaces
 * the presenter's circleInfo and rebinds the view. Empty results and failures show the error page
 * only when the currently known info is incomplete.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleDetail;

final class GroupDetailCallback implements FetchCallback<CircleDetail> {
	private GroupSettingPresenter presenter;

	GroupDetailCallback(GroupSettingPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onFetchSuccess(CircleDetail result, boolean fromCache) {
		if (presenter.isViewAttached()) {
			if (result != null && result.groupInfo != null) {
				// Replacing the object means later page navigation and permission checks use the
				// server fields, not the ones rebuilt from the arguments.
				presenter.circleInfo = result.groupInfo;
				presenter.getView().bindRole();
				presenter.getView().bindData(presenter.circleInfo);
				presenter.getView().showLoadSuccess();
			} else {
				// the error page is shown only when the known circle info is incomplete
				if (!fromCache && !(presenter.circleInfo != null && !TextUtils.isEmpty(presenter.circleInfo.invitationCode) && presenter.circleInfo.memberMaxCount > 0 && presenter.circleInfo.createTime > 0L)) {
					// A cached empty result never reaches this call, so only an empty network
					// result can switch to the error page.
					presenter.getView().showLoadError();
				}
			}
		}
	}

	@Override
	public final void onFetchFail(int errCode, String errMsg) {
		if (presenter.isViewAttached()) {
			// This is the same completeness test as above: a non-empty invitation code, a positive
			// member maximum and a positive create time. Failing any of the three shows the error
			// page.
			if (!(presenter.circleInfo != null && !TextUtils.isEmpty(presenter.circleInfo.invitationCode) && presenter.circleInfo.memberMaxCount > 0 && presenter.circleInfo.createTime > 0L)) {
				presenter.getView().showLoadError();
			}
			// The message toast is shown whether or not the error page was shown.
			if (!TextUtils.isEmpty(errMsg)) {
				PluginRely.showToast(errMsg);
			}
		}
	}
}
