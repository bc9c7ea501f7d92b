/*
 * Runnable that deletes the presenter's current note from the local note store. It reads mNoteId
 * when it runs, not when it is built.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.db.NoteDao;

final class DeleteNoteTask implements Runnable {

    private PublishWorksPresenter presenter;

    DeleteNoteTask(PublishWorksPresenter publishWorksPresenter) {
        presenter = publishWorksPresenter;
    }

    @Override
    public void run() {
        NoteDao.getInstance().deleteNoteById(presenter.note.mNoteId);
    }
}
