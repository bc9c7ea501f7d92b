/*
 * Handles the result of a news deletion for the detail presenter. On success it flags news_deleted
 * on the presenter's result intent, returns it under code 1001 and closes the view. On failure it
 * toasts the server message or a default. Neither path does anything once the view is detached.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;

final class DeleteMessageCallback implements FetchCallback<String> {

    private NewsDetailPresenter presenter;

    DeleteMessageCallback(NewsDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFetchSuccess(String data, boolean fromCache) {
        if (presenter.isViewAttached()) {
            presenter.resultIntent.putExtra("news_deleted", true);
            presenter.getView().setResult(1001,
                    presenter.resultIntent);
            presenter.getView().finish();
        }
    }

    @Override
    public final void onFetchFail(int errorCode, String errorMsg) {
        if (presenter.isViewAttached()) {
            PluginRely.showToast(TextUtils.isEmpty(errorMsg) ? "删除失败" : errorMsg);
        }
    }
}
