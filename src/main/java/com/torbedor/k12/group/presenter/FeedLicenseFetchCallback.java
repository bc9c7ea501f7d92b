/*
 * Handles the result of fetching the feed license for a GroupPublishPresenter. The progress dialog
 * is dismissed first in both outcomes. Then, only while the view is attached, the code either
 * stores the license on the presenter and opens its dialog, or shows an error toast.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.FeedLicense;
import com.torbedor.k12.group.view.FetchCallback;

final class FeedLicenseFetchCallback implements FetchCallback<FeedLicense> {

    private GroupPublishPresenter presenter;

    FeedLicenseFetchCallback(GroupPublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFetchSuccess(FeedLicense data, boolean fromCache) {
        // Runs before the attach check, so the progress dialog is dismissed even when the view has
        // already detached.
        PluginRely.hideProgressDialog();
        if (!presenter.isViewAttached()) {
            return;
        }
        if (data == null) {
            PluginRely.showToast("公约加载失败，请检查网络");
            return;
        } else {
            // Stored on the presenter before the dialog is opened. The fromCache flag is ignored,
            // so cached and fresh licenses are handled alike.
            presenter.feedLicense = data;
            presenter.showFeedLicenseDialog();
        }
    }

    @Override
    public final void onFetchFail(int errCode, String errorInfo) {
        PluginRely.hideProgressDialog();
        if (!presenter.isViewAttached()) {
            return;
        }
        // A null or empty server message falls back to the same fixed text used when data is null.
        if (!TextUtils.isEmpty(errorInfo)) {
            PluginRely.showToast(errorInfo);
        } else {
            PluginRely.showToast("公约加载失败，请检查网络");
        }
    }
}
