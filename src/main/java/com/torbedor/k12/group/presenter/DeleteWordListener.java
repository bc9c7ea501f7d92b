/*
 * Listener for the confirm dialog that VocabularyPresenter.deleteWord opens for one word; it acts
 * only on event tag 11 and ignores every other tag. On tag 11 it deletes the word from the
 * database store matching the presenter's pageType and drops it from presenter.vocabularies. It
 * then rebinds the view with a count format and reports a per-page click event through ReplyInput.
 */
package com.torbedor.k12.group.presenter;

import android.app.Activity;
import android.content.Intent;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.k12.group.db.VocabularyDBAdapter;
import com.torbedor.k12.group.model.Vocabulary;
import com.torbedor.k12.group.ui.dialog.ReplyInput;

final class DeleteWordListener implements PluginRely.IPluginDefaultFooterListener {
    private VocabularyPresenter presenter;
    private Vocabulary vocabulary;

    DeleteWordListener(VocabularyPresenter presenter, Vocabulary vocabulary) {
        this.presenter = presenter;
        this.vocabulary = vocabulary;
    }

    @Override
    public void onEvent(int tag, Object msg) {
        switch (tag) {
            case 11:
                switch (presenter.pageType) {
                    case Vocabulary.TYPE_LEARNED:
                        // On the learned page the word leaves the masked-word store, and the
                        // host's result intent gets refresh=true so the screen behind can reload.
                        VocabularyDBAdapter.getInstance().deleteMaskedWordByWord(vocabulary.word);
                        // The result goes to the parent fragment when there is one, otherwise to
                        // this fragment itself.
                        BaseFragment fragment = (BaseFragment) presenter.getView().getParentFragment();
                        if (null == fragment)
                            fragment = presenter.getView();
                        Intent intent = presenter.getView().getActivity().getIntent();
                        intent.putExtra("refresh", true);
                        // If that fragment is the top of the cover fragment manager, the result is
                        // set on its Activity; otherwise it is set on the fragment.
                        if (presenter.getView().getCoverFragmentManager().getTopFragment() == fragment) {
                            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                        } else {
                            fragment.setResult(Activity.RESULT_OK, intent);
                        }
                        break;
                    default:
                        // Any other pageType deletes from the general vocabulary store.
                        VocabularyDBAdapter.getInstance().deleteByWord(vocabulary.word);
                        break;
                }
                // The list is null until loading finishes; removal matches the entry through
                // List.remove equality.
                if (presenter.vocabularies != null) {
                    presenter.vocabularies.remove(vocabulary);
                }
                // The %d in the format receives the remaining word count.
                presenter.getView().updateView(presenter.vocabularies,
                        (presenter.pageType == Vocabulary.TYPE_LEARNED ? "共学会 %d 个单词" : "共收获 %d 个生词"));
                // Only the learned and new-words page types report an event.
                switch (presenter.pageType) {
                    case Vocabulary.TYPE_LEARNED:
                        ReplyInput.eventClickDelMaskedWord(vocabulary.word);
                        break;
                    case Vocabulary.TYPE_NEW_WORDS:
                        ReplyInput.eventClickDelNewWord(vocabulary.word);
                        break;
                }
                return;
            default:
                return;
        }
    }
}
