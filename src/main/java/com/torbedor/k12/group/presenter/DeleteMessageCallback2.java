/*
 * Reacts to the result of a message-delete request for the task-detail presenter. Both outcomes
 * show a toast, and both are ignored once the presenter's view is detached.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;

final class DeleteMessageCallback2 implements FetchCallback<String> {
    private GroupTaskDetailPresenter presenter;

    DeleteMessageCallback2(GroupTaskDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(String data, boolean fromCache) {
        if (!presenter.isViewAttached()) {
            return;
        }

        PluginRely.showToast("删除成功");
        // After a successful delete, the presenter's data is reloaded before the view is given
        // Activity.RESULT_OK.
        presenter.refreshData();
        presenter.getView().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onFetchFail(int errorno, String message) {
        if (!presenter.isViewAttached()) {
            return;
        }

        // A null or empty server message falls back to the fixed failure text.
        PluginRely.showToast(TextUtils.isEmpty(message) ? "删除失败" : message);
    }
}
