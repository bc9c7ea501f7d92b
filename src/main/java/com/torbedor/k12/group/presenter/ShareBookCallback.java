/*
 * Completes a book-share request. The global progress dialog is hidden in both callbacks. On
 * success the share dialog is dismissed, RESULT_OK is set and the screen finishes, while a failure
 * only shows a toast.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.ui.dialog.ShareCircleDialog;

final class ShareBookCallback implements FetchCallback {
    private SelectShareGroupPresenter presenter;
    /**
     * Dismissed only on success and left open on failure.
     */
    private ShareCircleDialog progressDialog;

    ShareBookCallback(SelectShareGroupPresenter presenter, ShareCircleDialog progressDialog) {
        this.presenter = presenter;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFetchSuccess(Object obj, boolean isLocal) {
        PluginRely.hideProgressDialog();
        if (presenter.isViewAttached()) {
            progressDialog.dismiss();
            PluginRely.showToast("分享成功");
            presenter.getView().setResult(Activity.RESULT_OK);
            presenter.getView().finish();
        }
    }

    @Override
    public void onFetchFail(int errorCode, String errorMsg) {
        // As on success, hiding happens before the attach check, so the dialog closes even after
        // the view detaches.
        PluginRely.hideProgressDialog();
        if (presenter.isViewAttached()) {
            if (TextUtils.isEmpty(errorMsg)) {
                PluginRely.showToast("分享失败");
            } else {
                PluginRely.showToast(errorMsg);
            }
        }
    }
}
