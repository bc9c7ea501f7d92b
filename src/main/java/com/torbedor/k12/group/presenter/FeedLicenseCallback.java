/*
 * Handles the result of a FeedLicense fetch for a GroupPublishPresenter. Both paths first dismiss
 * the progress dialog, then act only while the presenter's view is still attached. A non-null
 * result is stored on the presenter before its license dialog is shown. A null result or a failure
 * ends in a toast.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.FeedLicense;

final class FeedLicenseCallback implements FetchCallback<FeedLicense> {

    private GroupPublishPresenter presenter;

    FeedLicenseCallback(GroupPublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(FeedLicense entity, boolean isFromCache) {
        PluginRely.hideProgressDialog();
        if (presenter.isViewAttached()) {
            // A success call can still carry a null entity, which is treated like a failed load.
            if (entity == null) {
                PluginRely.showToast("公约加载失败，请检查网络");
            } else {
                presenter.feedLicense = entity;
                presenter.showFeedLicenseDialog();
            }
        }
    }

    @Override
    public void onFetchFail(int errorCode, String errorMsg) {
        PluginRely.hideProgressDialog();
        if (presenter.isViewAttached()) {
            // The server's message is preferred; an empty or null one falls back to the same fixed
            // text used for a null entity.
            if (!TextUtils.isEmpty(errorMsg)) {
                PluginRely.showToast(errorMsg);
            } else {
                PluginRely.showToast("公约加载失败，请检查网络");
            }
        }
    }
}
