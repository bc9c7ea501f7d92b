/*
 * Clears the status bar background on the activity's decor view and logs any error.
 * statusBarHandled is set back to false whether or not the call threw.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.tools.LOG;

final class StatusBarPaddingTask implements Runnable {
    private GroupHomePresenter presenter;

    StatusBarPaddingTask(GroupHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        try {
            presenter.clearStatusBarBackground(presenter.getView().getActivity().getWindow().getDecorView());
        } catch (Throwable e) {
            LOG.e(e);
        } finally {
            presenter.statusBarHandled = false;
        }
    }
}
