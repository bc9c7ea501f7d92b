/*
 * Handles the result of a message deletion started by GroupTaskDetailPresenter.deleteItem. On
 * success it reloads the first page and sets the activity result to OK; on failure it toasts the
 * server message, or a default when that is null or empty.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;

final class DeleteCallback implements FetchCallback<String> {
    private GroupTaskDetailPresenter presenter;
    DeleteCallback(GroupTaskDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(String result, boolean fromDB) {
        // Results that arrive after the view is detached are dropped, so no toast or view call
        // happens.
        if (!presenter.isViewAttached()) {
            return;
        }

        PluginRely.showToast("删除成功");

        presenter.refreshData();
        presenter.getView().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onFetchFail(int error, String errString) {
        if (!presenter.isViewAttached()) {
            return;
        }
        PluginRely.showToast(TextUtils.isEmpty(errString) ? "删除失败" : errString);
    }
}
