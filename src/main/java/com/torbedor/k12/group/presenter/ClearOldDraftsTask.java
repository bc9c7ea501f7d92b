/*
 * Runnable that prunes stored drafts through the shared NoteDao instance, touching no view state.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.k12.group.db.NoteDao;

/**
 * 保留草稿箱中最新的20条草稿数据
 */
final class ClearOldDraftsTask implements Runnable {
	private GroupWorksDraftPresenter presenter;

	ClearOldDraftsTask (GroupWorksDraftPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void run() {
		// The cap is fixed, so every run applies the same limit.
		NoteDao.getInstance().keepNewestCountData(20);
	}
}
