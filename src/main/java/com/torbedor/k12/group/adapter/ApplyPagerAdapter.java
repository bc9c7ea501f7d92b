/*
 * Feeds a two-page pager: position 0 builds a GroupOtherApplyListFragment and position 1 a
 * GroupMyApplyListFragment. getCurItem never creates a page; it looks up the fragment already held
 * for a position in the inherited mFragmentClient store and returns null when none is held.
 */
package com.torbedor.k12.group.adapter;

import com.torbedor.iReader.batch.adapter.FragmentPagerAdapter;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.FragmentClient;
import com.torbedor.k12.group.fragment.GroupMyApplyListFragment;
import com.torbedor.k12.group.fragment.GroupOtherApplyListFragment;

public final class ApplyPagerAdapter extends FragmentPagerAdapter {

    public ApplyPagerAdapter(BaseFragment parent) {
    }

    public BaseFragment getCurItem(int position) {
        return mFragmentClient.get(position) != null
                ? ((FragmentClient) mFragmentClient.get(position)).getFragment()
                : null;
    }

    @Override
    public BaseFragment getItem(int position) {
        BaseFragment fragment = null;
        // Only positions 0 and 1 are valid because getCount is 2; any other position falls to
        // default and returns null.
        switch (position) {
            case 0:
                fragment = new GroupOtherApplyListFragment();
                break;
            case 1:
                fragment = new GroupMyApplyListFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
