/*
 * Runnable that writes the presenter's note to the local store and logs how long the write took.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.db.NoteDao;

final class SaveNoteTask implements Runnable {

    private PublishWorksPresenter presenter;

    SaveNoteTask(PublishWorksPresenter publishWorksPresenter) {
        presenter = publishWorksPresenter;
    }

    @Override
    public void run() {
        // A positive id means the note was stored before, so an update is tried first. If the
        // update touches no row, the note is inserted instead.
        if (presenter.note.mNoteId > 0) {
            long startTime = System.currentTimeMillis();
            if (NoteDao.getInstance().updateNote(presenter.note) == 0) {
                NoteDao.getInstance().insertNote(presenter.note);
            }
            LOG.e("updateNote cost:" + (System.currentTimeMillis() - startTime));
        } else {
            long startTime = System.currentTimeMillis();
            NoteDao.getInstance().insertNote(presenter.note);
            LOG.e("insertNote cost:" + (System.currentTimeMillis() - startTime));
        }
    }
}
