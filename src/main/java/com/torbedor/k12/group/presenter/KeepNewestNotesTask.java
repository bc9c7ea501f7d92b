/*
 * Runnable that trims the local note store to its 20 newest entries; the presenter argument is not
 * kept.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.db.NoteDao;

final class KeepNewestNotesTask implements Runnable {

    KeepNewestNotesTask(PublishWorksPresenter presenter) {
    }

    @Override
    public void run() {
        NoteDao.getInstance().keepNewestCountData(20);
    }
}
