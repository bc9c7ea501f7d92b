/*
 * Re-enables the submit control on the view of the presenter that the given PublishCallback holds,
 * and does nothing once that view is detached.
 */
package com.torbedor.k12.group.presenter;

final class EnableSubmitOnFail implements Runnable {
    private PublishCallback publishCallback;

    EnableSubmitOnFail(PublishCallback publishCallback) {
        this.publishCallback = publishCallback;
    }

    @Override
    public void run() {
        if (publishCallback.presenter.isViewAttached()) {
            publishCallback.presenter.getView().setSubmitEnable(true);
        }
    }
}
