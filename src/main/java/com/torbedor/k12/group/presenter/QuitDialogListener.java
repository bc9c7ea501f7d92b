/*
 * Confirmation-dialog listener that sends the quit request for the presenter's circle, with the
 * result going to the presenter's shared quitCallback.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.k12.group.request.CircleApi;

final class QuitDialogListener implements IDefaultFooterListener {
	private GroupSettingPresenter presenter;

	QuitDialogListener(GroupSettingPresenter presenter) {
		this.presenter = presenter;
	}

	public final void onEvent(int which, Object valueObj) {
		if (which == 11) {
			// Only event 11 with a non-empty circle id sends the request; every other event is
			// ignored.
			if (which == 11 && presenter.circleInfo != null && !TextUtils.isEmpty(presenter.circleInfo.circleId)) {
				CircleApi.quitCircle(presenter.quitCallback, presenter.circleInfo.circleId);
			}
		}
	}
}
