/*
 * Applies the result of ending a task from GroupTaskDetailPresenter.finishTask. On success it
 * marks both the held detail and the view as finished and sets the activity result to OK, with no
 * refetch. On failure it toasts the server message, or a default when that is empty.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;

final class TerminateTaskCallback implements FetchCallback<String> {

    private GroupTaskDetailPresenter presenter;

    TerminateTaskCallback(GroupTaskDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFetchSuccess(String result, boolean fromDB) {
        if (!presenter.isViewAttached()) {
            return;
        }
        PluginRely.showToast("任务已终止");

        // The detail can still be null if no load has finished yet; the view is updated either
        // way.
        if (presenter.taskDetail != null) {
            presenter.taskDetail.setTaskFinished();
        }
        presenter.getView().setTaskFinished();

        presenter.getView().setResult(Activity.RESULT_OK);

    }

    @Override
    public void onFetchFail(int error, String errString) {
        if (!presenter.isViewAttached()) {
            return;
        }
        PluginRely.showToast(TextUtils.isEmpty(errString) ? "终止任务失败" : errString);
    }
}
