/*
 * Pager adapter for vocabulary tabs. It keeps its own list of title and url pairs and turns each
 * position into a VocabularyFragment whose arguments carry a page type, the tab title and the url.
 * The cover fragment manager and the context come from the parent fragment given to the
 * constructor, which is stored in the inherited parentFragment field.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.os.Bundle;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;
import com.torbedor.k12.group.fragment.VocabularyFragment;

import java.util.ArrayList;
import java.util.List;

public final class GroupTabPagerAdapter extends BaseFragmentPagerAdapter {


    private List<TabItem> tabs = new ArrayList<>();

    public GroupTabPagerAdapter(BaseFragment parentFragment) {
        this.parentFragment = parentFragment;
    }


    public final void setData(List<TabItem> tabs) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not alter the tabs. No change notification is sent here.
        this.tabs.clear();
        this.tabs.addAll(tabs);
    }

    public final void addData(List<TabItem> tabs) {
        this.tabs.addAll(tabs);
    }

    @Override
    public final int getCount() {
        return tabs.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    @Override
    protected final BaseFragment createFragment(int position) {
        final TabItem item = tabs.get(position);
        final BaseFragment fragment = new VocabularyFragment();
        final Bundle bundle = new Bundle();
        String title = item.title;
        int type;
        // Only the second title gets pageType 2; the first title and any unknown title get 1. A
        // null title makes the switch throw a NullPointerException.
        switch (title) {
            case "生词本": {
                type = 1;
                break;
            }
            case "已学会": {
                type = 2;
                break;
            }
            default: {
                type = 1;
                break;
            }
        }
        bundle.putInt("pageType", type);
        bundle.putBoolean("isShowTitleBar", false);
        bundle.putString("tab", item.title);
        bundle.putString("url", item.url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected final CoverFragmentManager getCoverFragmentManager() {
        return parentFragment.getCoverFragmentManager();
    }

    @Override
    protected final Context getContext() {
        return parentFragment.getActivity();
    }

    public final BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public final BaseFragment getParentFragment() {
        return parentFragment;
    }

    public static final class TabItem {
        public String title;
        public String url;
    }
}
