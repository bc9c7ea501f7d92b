/*
 * Presenter for one vocabulary list page, new words or learned words, chosen by the pageType
 * argument. onViewCreated shows loading and starts VocabularyLoadTask on a new thread, which fills
 * vocabularies and hands off to VocabularyUpdateTask. Deletion goes through a confirm dialog
 * handled by DeleteWordListener. Playback goes through K12Rely with a WordPlayListener that clears
 * playingWord when speech ends or fails. The static ttsInitialized flag is shared by all
 * instances: VocabularyUpdateTask sets it when a non-empty list first appears, and onCreate and
 * onDestroy clear it.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.fragment.VocabularyFragment;
import com.torbedor.k12.group.model.Vocabulary;
import com.torbedor.k12.group.ui.dialog.ReplyInput;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

public class VocabularyPresenter extends FragmentPresenter<VocabularyFragment> {
    public String tabName = "生词本";
    int pageType = Vocabulary.TYPE_NEW_WORDS;
    private K12Rely.IEnglishTtsListener ttsListener;
    /**
     * Null until the load task finishes; read and changed by the load, update and delete helpers.
     */
    List<Vocabulary> vocabularies;
    /**
     * The word currently being spoken; a repeat tap on it is ignored until a listener clears this.
     */
    String playingWord = null;

    static boolean ttsInitialized = false;

    public VocabularyPresenter(VocabularyFragment view) {
        super(view);
    }


    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Bundle args = getView().getArguments();
        // Reset on each creation, so this page may initialise TTS again once its list loads.
        ttsInitialized = false;
        if (null != args) {
            tabName = args.getString("tab", "生词本");
            pageType = args.getInt("pageType", Vocabulary.TYPE_NEW_WORDS);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().showLoading();
        Thread loadThread = new Thread(new VocabularyLoadTask(this));
        loadThread.start();
    }

    @Override
    public void onDestroyView() {
        playingWord = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // TTS is stopped only if it was initialised and the host version code is above 14080453,
        // the same threshold VocabularyUpdateTask uses for initialisation.
        if (ttsInitialized && K12Rely.getVersionCode() > 14080453) {
            ttsInitialized = false;
            K12Rely.stopTTsWord();
        }
    }

    /**
     * 删除单词
     */
    public void deleteWord(Vocabulary v) {
        // A null entry or an empty word opens no dialog.
        if (v == null || TextUtils.isEmpty(v.word)) {
            return;
        }
        PluginRely.showAlertDialog(new DeleteWordListener(this, v),
                getView().getResources().getString(R.string.tip_vocabulary_delete_ask),
                getView().getResources().getString(R.string.tip_attention),
                getView().getActivity());
    }

    /**
     * 获取空页面提示信息
     */
    public String getNoDataTip() {
        switch (pageType) {
            case Vocabulary.TYPE_LEARNED:
                return "还没有已学会的单词，先从英语书籍里面标记吧~";
            default:
                return "还没有生词，先从英语书籍里面加入吧~";
        }
    }

    /**
     * 获取footer提示信息
     */
    public String getFooterTip() {
        switch (pageType) {
            case Vocabulary.TYPE_LEARNED:
                return "";
            default:
                return "* 后续将根据「艾宾浩斯遗忘曲线」复习巩固以上生词哦~";
        }
    }

    public void playWord(Vocabulary v, ImageView icon) {
        // A tap on the word already playing is ignored.
        if (v == null || TextUtils.isEmpty(v.word) || GroupUtil.isStrEq(v.word, playingWord)) {
            return;
        }
        // Calling onError on the previous listener stops its icon animation and clears playingWord
        // before a new listener replaces it.
        if (ttsListener != null) {
            ttsListener.onError(null);
        }
        ttsListener = new WordPlayListener(this, icon);
        // Set before playback starts, so a second tap on the same word during startup is ignored.
        playingWord = v.word;
        K12Rely.playWord(v.word, ttsListener);
        switch (pageType) {
            case Vocabulary.TYPE_LEARNED:
                ReplyInput.eventClickPlayMaskedWord(v.word);
                break;
            case Vocabulary.TYPE_NEW_WORDS:
                ReplyInput.eventClickPlayNewWord(v.word);
                break;
        }
    }

}
