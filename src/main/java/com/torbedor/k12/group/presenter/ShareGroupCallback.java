/*
 * Completes a share-to-circle request made from a ShareCircleDialog. Both callbacks first hide the
 * global progress dialog. While the view is still attached, success closes the dialog, returns
 * RESULT_OK and finishes the screen, and failure toasts the error.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.ui.dialog.ShareCircleDialog;

final class ShareGroupCallback implements FetchCallback {
    private SelectShareGroupPresenter presenter;
    private ShareCircleDialog dialog;

    ShareGroupCallback(SelectShareGroupPresenter presenter, ShareCircleDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void onFetchSuccess(Object data, boolean isFromCache) {
        // Hidden before the attach check, so the progress dialog goes away even after the screen
        // has been detached.
        PluginRely.hideProgressDialog();
        if (!presenter.isViewAttached())
            return;
        dialog.dismiss();
        PluginRely.showToast("分享成功");

        presenter.getView().setResult(Activity.RESULT_OK);
        presenter.getView().finish();
    }

    @Override
    public void onFetchFail(int errCode, String errMsg) {
        PluginRely.hideProgressDialog();
        if (!presenter.isViewAttached())
            return;
        // An empty errMsg falls back to a fixed failure text.
        if (TextUtils.isEmpty(errMsg)) {
            PluginRely.showToast("分享失败");
        } else {
            PluginRely.showToast(errMsg);
        }
    }
}
