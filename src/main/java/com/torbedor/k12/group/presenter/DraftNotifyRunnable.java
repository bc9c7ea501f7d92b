/*
 * Hands loaded drafts to the draft fragment once posted to its handler; it re-checks attachment
 * because the view may detach between posting and running.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.fragment.GroupWorksDraftFragment;

import java.util.List;

final class DraftNotifyRunnable implements Runnable {
    private GroupWorksDraftPresenter presenter;
    private List notes;

    DraftNotifyRunnable(GroupWorksDraftPresenter presenter, List notes) {
        this.presenter = presenter;
        this.notes = notes;
    }

    @Override
    public void run() {
        if (presenter.isViewAttached()) {
            presenter.getView().notifyData(notes);
        }
    }
}
