/*
 * Trims stored drafts to the newest 20 as a thread-pool task when the draft presenter is
 * destroyed.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.db.NoteDao;

final class DraftTrimRunnable implements Runnable {
    DraftTrimRunnable(GroupWorksDraftPresenter presenter) {
        // presenter is unused
    }

    @Override
    public void run() {
        NoteDao.getInstance().keepNewestCountData(20);
    }
}
