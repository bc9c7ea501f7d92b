/*
 * Runs on the UI thread after LoadVocabularyTask, handing the view the loaded list with a count
 * format that depends on the page type.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.k12.group.model.Vocabulary;

final class UpdateVocabularyViewTask implements Runnable {
    private LoadVocabularyTask task;

    UpdateVocabularyViewTask(LoadVocabularyTask loadTask) {
        this.task = loadTask;
    }

    @Override
    public final void run() {
        if (this.task.presenter.isViewAttached()) {
            this.task.presenter.getView().updateView(this.task.presenter.vocabularies, this.task.presenter.pageType != Vocabulary.TYPE_LEARNED ? "共收获 %d 个生词" : "共学会 %d 个单词");
            // TTS starts only for a non-empty list on a host above a fixed version code; setting
            // the static flag first stops later loads from initialising it again.
            if (!VocabularyPresenter.ttsInitialized && this.task.presenter.vocabularies != null && this.task.presenter.vocabularies.size() > 0 && K12Rely.getVersionCode() > 14080453) {
                VocabularyPresenter.ttsInitialized = true;
                K12Rely.initTTSPlayer();
            }
        }
    }
}
