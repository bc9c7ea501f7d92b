/*
 * Posted by GroupHomePresenter.onResume on older hosts to clear the status-bar-height background
 * found under the activity's decor view.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.view.View;

import com.torbedor.iReader.tools.LOG;

final class UpdateStatusBarTask implements Runnable {
    private GroupHomePresenter presenter;

    UpdateStatusBarTask(GroupHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        try {
            Activity activity = presenter.getView().getActivity();
            View dView = activity.getWindow().getDecorView();
            presenter.clearStatusBarBackground(dView);
        } catch (Throwable e) {
            LOG.e(e);
        } finally {
            // Resetting the flag lets the next resume search again.
            presenter.backgroundCleared = false;
        }
    }
}
