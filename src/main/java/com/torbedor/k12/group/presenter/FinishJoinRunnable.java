/*
 * Closes the join screen without animation, but only if the presenter's view is still attached
 * when this delayed task runs.
 */
package com.torbedor.k12.group.presenter;

final class FinishJoinRunnable implements Runnable {
    private JoinGroupPresenter presenter;

    FinishJoinRunnable(JoinGroupPresenter joinGroupPresenter) {
        this.presenter = joinGroupPresenter;
    }

    public final void run() {
        if (presenter.isViewAttached()) {
            presenter.getView().finishWithoutAnimation();
        }
    }
}
