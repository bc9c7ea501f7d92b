/*
 * Backs a pager with one web view fragment per tab, each opening its tab's url. As the primary
 * page changes, it drives the start, resume, pause and stop of the visible fragment. setTabs
 * supplies the list that getCount and getItem read, and getItem builds each page's arguments from
 * a copy of the host fragment's arguments.
 */
package com.torbedor.k12.group.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import com.torbedor.iReader.batch.adapter.FragmentPagerAdapter;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.FragmentClient;
import com.torbedor.k12.group.fragment.GroupWebViewFragment;
import com.torbedor.k12.group.model.GroupWebTab;

import java.util.List;

public final class WebTabPagerAdapter extends FragmentPagerAdapter {

    private List<GroupWebTab> tabs;
    private final BaseFragment hostFragment;

    private BaseFragment currentFragment;

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public BaseFragment getCurItem(int position) {
		return mFragmentClient.get(position) != null ? ((FragmentClient) mFragmentClient.get(position)).getFragment() : null;
    }
    
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		BaseFragment fragment = null;
		if (mFragmentClient != null && mFragmentClient.size() != 0 && mFragmentClient.get(position) != null)
			fragment = ((FragmentClient) mFragmentClient.get(position)).getFragment();

		if (fragment != currentFragment) {
			if (currentFragment != null && container.isShown()) {
				currentFragment.onPause();
				currentFragment.onStop();
			}
			if (fragment != null && container.isShown()) {
				fragment.onStart();
				fragment.onResume();
			}
			currentFragment = fragment;
			container.clearDisappearingChildren();
		}
	}

    public WebTabPagerAdapter(BaseFragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    @Override
    public BaseFragment getItem(int position) {
        GroupWebViewFragment fragment = new GroupWebViewFragment();
        // Copying leaves the host's Bundle unchanged while each page sets its own title flag and
        // url.
        Bundle arguments = hostFragment.getArguments() != null ? new Bundle(hostFragment.getArguments()) : null;
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putBoolean("isShowTitle", false);
        arguments.putString("url", tabs.get(position).url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    /**
     * Only stores the list; getCount and getItem read it afterwards.
     */
    public void setTabs(List<GroupWebTab> tabs) {
        this.tabs = tabs;
    }

}
