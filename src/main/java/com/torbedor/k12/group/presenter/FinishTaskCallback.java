/*
 * Handles the server's reply to a request that ends a task. On success it shows a toast and marks
 * both the presenter's cached detail and the view as finished. It also sets the activity result to
 * RESULT_OK. On failure it shows the server's message, or a fixed one when that is empty.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.view.FetchCallback;

final class FinishTaskCallback implements FetchCallback<String> {

    private TaskDetailPresenter presenter;

    FinishTaskCallback(TaskDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(String data, boolean isCache) {
        // Both callbacks return early once the view is detached, because every later step uses
        // getView().
        if(!presenter.isViewAttached()){
            return;
        }

        PluginRely.showToast("任务已终止");

        // The detail can still be null here if finishing was triggered before the first load
        // returned.
        if (presenter.taskDetail != null) {
            presenter.taskDetail.setTaskFinished();
        }
        presenter.getView().setTaskFinished();
        presenter.getView().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onFetchFail(int code, String msg) {
        if(!presenter.isViewAttached()){
            return;
        }

        msg = TextUtils.isEmpty(msg) ? "终止任务失败" : msg;
        PluginRely.showToast(msg);
    }
}
