/*
 * Turns the publish view's submit control back on through the PublishCallback's presenter, but
 * only while that view is still attached.
 */
package com.torbedor.k12.group.presenter;

final class EnableSubmitOnSuccess implements Runnable {

    private PublishCallback publishCallback;

    EnableSubmitOnSuccess(PublishCallback publishCallback) {
        this.publishCallback = publishCallback;
    }

    @Override
    public void run() {
        if (publishCallback.presenter.isViewAttached()) {
            publishCallback.presenter.getView().setSubmitEnable(true);
        }
    }
}
