/*
 * Completes the request that saves a join type for ApplyGroupSettingPresenter. It holds the type
 * chosen when the request was made and applies it only on success.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.CircleJoinType;

final class JoinTypeCallback implements FetchCallback<CircleJoinType> {
	private ApplyGroupSettingPresenter presenter;

	private int joinType;

	JoinTypeCallback(ApplyGroupSettingPresenter presenter, int joinType) {
		this.presenter = presenter;
		this.joinType = joinType;
	}

	@Override
	public final void onFetchSuccess(CircleJoinType result, boolean fromCache) {
		// The progress dialog is hidden before the attach check, so it is dismissed even when the
		// view is already gone.
		PluginRely.hideProgressDialog();
		if (presenter.isViewAttached()) {
			// Success clears settingChanged, stores the chosen join type and closes the page.
			presenter.settingChanged = false;
			// Writes the type captured at construction into the presenter's joinType model.
			presenter.joinType.joinType = joinType;
			PluginRely.showToast("设置成功");
			presenter.getView().finish();
		}
	}

	@Override
	public final void onFetchFail(int code, String errMsg) {
		PluginRely.hideProgressDialog();
		if (presenter.isViewAttached()) {
			// Failure keeps the page open and leaves settingChanged as it was. The server message
			// is shown in place of the fallback toast when present.
			if (!TextUtils.isEmpty(errMsg))
				PluginRely.showToast(errMsg);
			else
				PluginRely.showToast("保存失败，请检查网络");
		}
	}
}
