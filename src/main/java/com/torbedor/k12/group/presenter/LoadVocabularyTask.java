/*
 * Background step that reads the vocabulary list from the database into the presenter, then posts
 * UpdateVocabularyViewTask to the UI thread to render it.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.db.VocabularyDBAdapter;
import com.torbedor.k12.group.model.Vocabulary;

final class LoadVocabularyTask implements Runnable {
    final VocabularyPresenter presenter;

    LoadVocabularyTask(VocabularyPresenter vocabularyPresenter) {
        this.presenter = vocabularyPresenter;
    }

    @Override
    public final void run() {
        // Learned pages read masked entries with a null argument; every other page type reads all
        // vocabulary.
        this.presenter.vocabularies = this.presenter.pageType != Vocabulary.TYPE_LEARNED ? VocabularyDBAdapter.getInstance().queryAllVocabulary() : VocabularyDBAdapter.getInstance().queryAllMaskedVocabulary(null);
        PluginRely.runOnUiThread(new UpdateVocabularyViewTask(this));
    }
}
