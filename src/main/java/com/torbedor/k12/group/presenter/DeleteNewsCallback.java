/*
 * Handles the server reply to deleting the news item shown by NewsDetailPresenter. On success it
 * marks the presenter's result intent as deleted and closes the screen with result code 1001. On
 * failure it shows the server's reason, or a fixed delete-failure message when the reason is
 * empty.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;

final class DeleteNewsCallback implements FetchCallback<String> {

    private NewsDetailPresenter presenter;

    DeleteNewsCallback(NewsDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(String response, boolean isfromCache) {
        if (presenter.isViewAttached() ) {
            presenter.resultIntent.putExtra("news_deleted", true);
            presenter.getView().setResult(1001,presenter.resultIntent);
            presenter.getView().finish();
        }
    }

    @Override
    public void onFetchFail(int errorCode, String reason) {
        if (presenter.isViewAttached()) {
            PluginRely.showToast(TextUtils.isEmpty(reason) ? "删除失败" : reason);
        }
    }
}
