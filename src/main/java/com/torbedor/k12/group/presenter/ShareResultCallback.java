/*
 * Handles the result of sharing to a circle chosen through SelectShareGroupPresenter. While the
 * view is attached, success dismisses the share dialog, shows a toast and finishes the screen with
 * RESULT_OK. Failure shows the server message or a fallback toast.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.ui.dialog.ShareCircleDialog;
import com.torbedor.k12.group.view.FetchCallback;

final class ShareResultCallback implements FetchCallback {
    private ShareCircleDialog dialog;
    private SelectShareGroupPresenter presenter;

    ShareResultCallback(SelectShareGroupPresenter presenter, ShareCircleDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public final void onFetchSuccess(Object t, boolean isCache) {
        // The progress dialog is hidden before the attachment check, so it closes even when the
        // screen is gone.
        PluginRely.hideProgressDialog();
        if (this.presenter.isViewAttached()) {
            this.dialog.dismiss();
            PluginRely.showToast("分享成功");
            this.presenter.getView().setResult(Activity.RESULT_OK);
            this.presenter.getView().finish();
        }
    }

    @Override
    public final void onFetchFail(int errCode, String errMsg) {
        PluginRely.hideProgressDialog();
        if (this.presenter.isViewAttached()) {
            // A fallback text is used when the server sends no message.
            if (TextUtils.isEmpty(errMsg)) {
                PluginRely.showToast("分享失败");
            } else {
                PluginRely.showToast(errMsg);
            }
        }
    }
}
