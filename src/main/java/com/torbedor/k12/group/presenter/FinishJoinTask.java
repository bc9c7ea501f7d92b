/*
 * Closes the join screen without animation when this delayed task runs, but only if the
 * presenter's view is still attached.
 */
package com.torbedor.k12.group.presenter;

final class FinishJoinTask implements Runnable {
    private GroupJoinPresenter presenter;

    FinishJoinTask(GroupJoinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (!presenter.isViewAttached()) {
            return;
        }
        presenter.getView().finishWithoutAnimation();
    }
}
