/*
 * Confirmation-dialog listener that sends the dismiss request for the presenter's circle, with the
 * result going to the presenter's shared dissolveCallback.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.k12.group.request.CircleApi;

final class DissolveDialogListener implements IDefaultFooterListener {
	private GroupSettingPresenter presenter;

	DissolveDialogListener(GroupSettingPresenter presenter) {
		this.presenter = presenter;
	}

	public final void onEvent(int which, Object valueObj) {
		// Only event 11 with a non-empty circle id sends the request; every other event is
		// ignored.
		if (which == 11 && presenter.circleInfo != null && !TextUtils.isEmpty(presenter.circleInfo.circleId)) {
			CircleApi.dismissCircle(presenter.dissolveCallback, presenter.circleInfo.circleId);
		}
	}
}
