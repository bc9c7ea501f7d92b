/*
 * This runnable closes the presenter's view without animation, reaching the presenter through the
 * callback it was given.
 */
package com.torbedor.k12.group.presenter;

final class FinishCreateRunnable implements Runnable {
    private CreateCircleCallback callback;

    FinishCreateRunnable(CreateCircleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // A detached view means there is nothing to close.
        if (!callback.presenter.isViewAttached()) {
            return;
        }
        callback.presenter.getView().finishWithoutAnimation();
    }
}
