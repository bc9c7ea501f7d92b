/*
 * Presenter for the tabbed word-book screen. On view creation it sets the title and shows the
 * view. It also supplies the two tab descriptors and stores the tab index the fragment reports.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.adapter.VocabularyPagerAdapter;
import com.torbedor.k12.group.fragment.VocabularyTabFragment;

import java.util.ArrayList;
import java.util.List;

public class VocabularyTabPresenter extends FragmentPresenter<VocabularyTabFragment> {

    /**
     * Starts at 0, the first tab, until setCurrentIndex is called; the presenter only stores and
     * returns it.
     */
    private int currentIndex;

    public VocabularyTabPresenter(VocabularyTabFragment view) {
        super(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setTitle("单词本");
        getView().showView();
    }

    /**
     * 获取当前tab下标
     */
    public int getTabIndex() {
        return currentIndex;
    }

    /**
     * 设置当前tab下标
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public List<VocabularyPagerAdapter.Tab> getTabs() {
        // A new list is built on each call in a fixed order: index 0 is the new-words tab and
        // index 1 the learned tab, both with an empty url.
        List<VocabularyPagerAdapter.Tab> tabs = new ArrayList<>();
        VocabularyPagerAdapter.Tab newWordsTab = new VocabularyPagerAdapter.Tab();
        newWordsTab.title = "生词本";
        newWordsTab.url = "";
        tabs.add(newWordsTab);

        VocabularyPagerAdapter.Tab learnedTab = new VocabularyPagerAdapter.Tab();
        learnedTab.title = "已学会";
        learnedTab.url = "";
        tabs.add(learnedTab);
        return tabs;
    }
}
