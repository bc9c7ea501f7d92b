/*
 * Pages a list of Tabs through BaseFragmentPagerAdapter, building a VocabularyFragment for each
 * page from its tab's title and url. The parent fragment given to the constructor supplies the
 * activity used as the context and the cover manager.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.os.Bundle;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;
import com.torbedor.k12.group.fragment.VocabularyFragment;
import com.torbedor.k12.group.model.Vocabulary;

import java.util.ArrayList;
import java.util.List;

public final class VocabularyPagerAdapter extends BaseFragmentPagerAdapter{

    private List<Tab> tabs;

    public VocabularyPagerAdapter(BaseFragment parent) {
        tabs = new ArrayList<>();
        parentFragment = parent;
    }

    /**
     * Empties the same list and refills it with the given items.
     */
    public void setData(List<Tab> datas){
        tabs.clear();
        tabs.addAll(datas);
    }

    public void addData(List<Tab> datas){
        tabs.addAll(datas);
    }

    public static final class Tab{
        public String title;
        public String url;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    /**
     * The title picks the page type: "已学会" gives TYPE_LEARNED, and any other title, "生词本"
     * included, gives TYPE_NEW_WORDS. The title and url also go into the arguments as "tab" and
     * "url", and the title bar is turned off.
     */
    @Override
    protected BaseFragment createFragment(int position) {
        Tab tab = tabs.get(position);
        BaseFragment fragment = new VocabularyFragment();

        Bundle bundle = new Bundle();

        int pageType = Vocabulary.TYPE_NEW_WORDS;
        switch (tab.title){
        case "生词本":
            pageType = Vocabulary.TYPE_NEW_WORDS;
            break;
        case "已学会":
            pageType = Vocabulary.TYPE_LEARNED;
            break;
        default:
            pageType = Vocabulary.TYPE_NEW_WORDS;
        }
        bundle.putInt("pageType", pageType);
        bundle.putBoolean("isShowTitleBar",false);
        bundle.putString("tab" , tab.title);
        bundle.putString("url" , tab.url);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected CoverFragmentManager getCoverManager() {
        return parentFragment.getCoverFragmentManager();
    }

    /**
     * Returns the page last made primary by setPrimaryItem, which is null before any page is
     * shown.
     */
    public BaseFragment getCurrentFragment() {
        return primaryFragment;
    }


    public BaseFragment getParentFragment(){
        return parentFragment;
    }

    @Override
    protected Context getContext() {
        return parentFragment.getActivity();
    }
}
