/*
 * Closes the attached view with an OK result and no exit animation, reaching the presenter through
 * the stored callback.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;

final class FinishRunnable implements Runnable {
    private CreateCircleCallback callback;

    FinishRunnable(CreateCircleCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Does nothing once the view has been detached.
        if (callback.presenter.isViewAttached()) {
            callback.presenter.getView().setResult(Activity.RESULT_OK);
            callback.presenter.getView().finishWithoutAnimation();
        }
    }
}
