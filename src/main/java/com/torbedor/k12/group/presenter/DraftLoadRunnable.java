/*
 * Wraps GroupWorksDraftPresenter.loadDraftsFromDb so the draft query can be submitted to the host
 * thread pool.
 */
package com.torbedor.k12.group.presenter;

final class DraftLoadRunnable implements Runnable {
    private GroupWorksDraftPresenter presenter;

    DraftLoadRunnable(GroupWorksDraftPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.loadDraftsFromDb();
    }
}
