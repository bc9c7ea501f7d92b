/*
 * UI-thread follow-up to VocabularyLoadTask. If the fragment is still attached, it binds the
 * loaded list with a per-page count format. It also initialises the TTS player once, when the list
 * is non-empty and the host version is above the threshold.
 */
package com.torbedor.k12.group.presenter;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.k12.group.model.Vocabulary;

final class VocabularyUpdateTask implements Runnable {
    private VocabularyLoadTask loadTask;

    VocabularyUpdateTask(VocabularyLoadTask task) {
        this.loadTask = task;
    }

    @Override
    public void run() {
        if (!loadTask.presenter.isViewAttached()) {
            return;
        }
        loadTask.presenter.getView().updateView(loadTask.presenter.vocabularies,
                (loadTask.presenter.pageType == Vocabulary.TYPE_LEARNED ? "共学会 %d 个单词" : "共收获 %d 个生词"));
        // The static flag is set before initTTSPlayer, so later loads skip initialisation until
        // onCreate or onDestroy clears it.
        if (!VocabularyPresenter.ttsInitialized && loadTask.presenter.vocabularies != null && loadTask.presenter.vocabularies.size() > 0
                && K12Rely.getVersionCode() > 14080453) {
            VocabularyPresenter.ttsInitialized = true;
            K12Rely.initTTSPlayer();
        }
    }
}
