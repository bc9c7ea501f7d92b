/*
 * Delayed task that shows the work guide dialog on the publish fragment; it does nothing if the
 * view has detached before it runs.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.fragment.GroupPublishWorksFragment;

final class WorkGuideTask implements Runnable {

    private PublishWorksPresenter presenter;

    WorkGuideTask(PublishWorksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.isViewAttached()) {
            presenter.getView().showWorkGuideDialog();
        }
    }
}
