/*
 * Receives the feed license fetched for GroupPublishPresenter. A non-null result is stored in the
 * presenter's feedLicense field, after which the license dialog is shown. A null result or a
 * failure shows a toast instead.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.FeedLicense;

final class FeedLicenseLoadCallback implements FetchCallback<FeedLicense> {

    private GroupPublishPresenter presenter;

    FeedLicenseLoadCallback(GroupPublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(FeedLicense response, boolean cacheData) {
        // The progress dialog is hidden before the attached check, so it closes even after the
        // view goes away.
        PluginRely.hideProgressDialog();
        if (presenter.isViewAttached()) {
            if (response != null) {
                presenter.feedLicense = response;
                presenter.showFeedLicenseDialog();
            } else {
                PluginRely.showToast("公约加载失败，请检查网络");
            }
        }
    }

    @Override
    public void onFetchFail(int errCode, String errorMsg) {
        PluginRely.hideProgressDialog();
        if (presenter.isViewAttached()) {
            // An empty errorMsg falls back to the same message used for a null response.
            if (!TextUtils.isEmpty(errorMsg)) {
                PluginRely.showToast(errorMsg);
            } else {
                PluginRely.showToast("公约加载失败，请检查网络");
            }
        }
    }
}
