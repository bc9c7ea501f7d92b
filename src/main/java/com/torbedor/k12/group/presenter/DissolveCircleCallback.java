/*
 * Handles the result of the request that dissolves the circle shown on the settings screen. On
 * success it broadcasts change type 2 with the circle id under Watcher id 146 and shows a toast.
 * It then either opens the web group list and closes the current screen, or finishes the fragment
 * with RESULT_OK. On failure it only shows the server message or a fixed toast. Both paths do
 * nothing once the presenter's view is detached.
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

final class DissolveCircleCallback implements FetchCallback {
	private GroupSettingPresenter presenter;

	DissolveCircleCallback(GroupSettingPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onFetchSuccess(Object result, boolean fromCache) {
		if (presenter.isViewAttached()) {
			Bundle bundle = new Bundle();
			bundle.putInt("g_changeType", 2);
			bundle.putString("circleId", presenter.circleInfo.circleId);
			// GroupSettingPresenter.notifyWatcher handles only change types 4 and 5, so this type
			// 2 broadcast leaves the settings presenter's own data unchanged.
			Watcher.getInstance().notifyWatcher(146, bundle);

			PluginRely.showToast("解散家族成功");
			// On the web path, inside ActivityBookShelf only the covering fragments are cleared,
			// and only when more than one is open. Any other ActivityBase finishes without
			// animation, and a plain Activity finishes with a zero transition.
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
				// RESULT_OK tells the opener that the circle no longer exists for this user.
				presenter.getView().setResult(Activity.RESULT_OK);
				presenter.getView().finish();
			}
		}
	}

	@Override
	public final void onFetchFail(int code, String msg) {
		if (presenter.isViewAttached()) {
			if (TextUtils.isEmpty(msg))
				PluginRely.showToast("解散家族失败");
			else
				PluginRely.showToast(msg);
		}
	}
}
