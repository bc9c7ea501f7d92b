/*
 * Background work started by VocabularyPresenter.onViewCreated on its own thread. It reads the
 * word list for the presenter's pageType from VocabularyDBAdapter and stores it in
 * presenter.vocabularies. It then posts VocabularyUpdateTask to the UI thread to display it.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.db.VocabularyDBAdapter;
import com.torbedor.k12.group.model.Vocabulary;

import java.util.List;

final class VocabularyLoadTask implements Runnable {
    final VocabularyPresenter presenter;

    VocabularyLoadTask(VocabularyPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 加载数据
     */
    @Override
    public void run() {
        List<Vocabulary> source = null;
        // TYPE_LEARNED reads masked words; TYPE_NEW_WORDS and any unknown type read the general
        // vocabulary list.
        switch (presenter.pageType) {
            case Vocabulary.TYPE_LEARNED:
                source = VocabularyDBAdapter.getInstance().queryAllMaskedVocabulary(null);
                break;
            case Vocabulary.TYPE_NEW_WORDS:
            default:
                source = VocabularyDBAdapter.getInstance().queryAllVocabulary();
                break;
        }
        // Written on this worker thread and read on the UI thread by VocabularyUpdateTask after
        // the post.
        presenter.vocabularies = source;
        PluginRely.runOnUiThread(new VocabularyUpdateTask(this));
    }
}
