/*
 * Handles the result of the request to leave the circle shown on the settings screen. On success
 * it broadcasts change type 3 with the circle id under Watcher id 146, shows a toast, and then
 * either returns to the web group list or finishes with RESULT_OK. On failure it shows the server
 * message or a fixed toast. Nothing happens once the view is detached.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.pop.item.Watcher;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;
import com.torbedor.k12.group.listener.FetchCallback;

final class QuitCircleCallback implements FetchCallback {
	private GroupSettingPresenter presenter;

	QuitCircleCallback(GroupSettingPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onFetchSuccess(Object result, boolean fromCache) {
		if (presenter.isViewAttached()) {
			Bundle bundle = new Bundle();
			bundle.putInt("g_changeType", 3);
			bundle.putString("circleId", presenter.circleInfo.circleId);
			// Type 3 is not one of the types GroupSettingPresenter.notifyWatcher acts on, so only
			// other observers react to it.
			Watcher.getInstance().notifyWatcher(146, bundle);

			PluginRely.showToast("退出家族成功");
			// Closes the screen as DissolveCircleCallback does: in ActivityBookShelf it clears
			// covering fragments when more than one is open, and otherwise it finishes the
			// activity without animation.
			if (presenter.fromWeb) {
				presenter.toWebGroupList();
				Activity activity = presenter.getView().getActivity();
				if (activity != null) {
					if (activity instanceof ActivityBase) {
						String clsName = activity.getClass().getSimpleName();
						if (clsName.equals("ActivityBookShelf")) {
							CoverFragmentManager coverFragmentManager = ((ActivityBase) activity).getCoverFragmentManager();
							if (coverFragmentManager != null && coverFragmentManager.getFragmentCount() > 1) {
								coverFragmentManager.clearTop();
							}
						} else {
							((ActivityBase) activity).finishWithoutAnimation();
						}
					} else {
						activity.finish();
						activity.overridePendingTransition(0, 0);
					}
				}
			} else {
				// RESULT_OK tells the opener that the user has left the circle.
				presenter.getView().setResult(Activity.RESULT_OK);
				presenter.getView().finish();
			}
		}
	}

	@Override
	public final void onFetchFail(int errCode, String errMsg) {
		if (presenter.isViewAttached()) {
			if (TextUtils.isEmpty(errMsg))
				PluginRely.showToast("退出家族失败");
			else
				PluginRely.showToast(errMsg);
		}
	}
}
