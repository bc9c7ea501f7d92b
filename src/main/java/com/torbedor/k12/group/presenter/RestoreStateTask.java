/*
 * Applies a saved instance state to NewsListPresenter when the view's handler runs this task, but
 * only if the view is still attached at that point.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;

final class RestoreStateTask implements Runnable {

    private NewsListPresenter presenter;
    private Bundle savedState;

    RestoreStateTask(NewsListPresenter presenter, Bundle savedState) {
        this.presenter = presenter;
        this.savedState = savedState;
    }

    @Override
    public void run() {
        if (presenter.isViewAttached()) {
            presenter.restoreSavedState(savedState);
        }
    }
}
