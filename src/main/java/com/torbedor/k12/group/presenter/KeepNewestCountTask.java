/*
 * Runnable whose run() calls NoteDao's keepNewestCountData with a count of 20, so the trim can be
 * posted to any executor.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.db.NoteDao;

final class KeepNewestCountTask implements Runnable {

    private PublishWorksPresenter presenter;

    KeepNewestCountTask(PublishWorksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        NoteDao.getInstance().keepNewestCountData(20);
    }

}
