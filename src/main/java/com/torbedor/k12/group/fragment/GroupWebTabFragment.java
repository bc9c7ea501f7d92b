/*
 * Shows a row of web tabs over a pager of pages and leaves loading of the tab list to a
 * GroupWebTabPresenter. onViewCreated puts the EmptyView into loading and calls loadTabs; the
 * presenter then calls showErrorView or showLoadSuccessView and updateTabs, which rebuilds the tab
 * strip and gives the same list to the pager adapter. A tab click moves the pager, and the page
 * change listener moves the strip's indicator and records mCurrentTab, which is saved and restored
 * with the instance state. Resume and result callbacks are passed on to the page fragment now
 * shown.
 */
package com.torbedor.k12.group.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torbedor.iReader.View.box.ZYTabView;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.WebTabPagerAdapter;
import com.torbedor.k12.group.presenter.GroupWebTabPresenter;
import com.torbedor.k12.group.model.GroupWebTab;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.ui.widget.ZYTabViewWrap;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

public class GroupWebTabFragment extends BaseFragment<GroupWebTabPresenter> implements ZYTabView.OnHeadTabClickedListener {

    private RelativeLayout mRootView;
    ZYTabViewWrap mTabView;
    private ZYViewPager mViewPager;
    int mCurrentTab;

    private TitleBar mTitleBar;

    EmptyView mEmptyView;
    private WebTabPagerAdapter mAdapter;

    /**
     * onPageScrolled moves the tab indicator by the fractional offset while dragging, and
     * onPageSelected marks the final tab and stores its index for onSaveInstanceState.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mTabView.updateSelectDive(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            mTabView.setIndexSelected(position);
            mCurrentTab = position;
        }
    };

    public GroupWebTabFragment() {
        super();
        setPresenter(new GroupWebTabPresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GroupUtil.clearWindowFlagSecure(getActivity().getWindow());
        mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_group, container, false);
        mEmptyView = mRootView.findViewById(R.id.empty_view);
        mEmptyView.setOnViewClickListener(new EmptyView.OnViewClickListener() {
            @Override
            public void onClick(View v) {
                // A retry resets the empty view to loading before reloading, which repeats the
                // first-load path in onViewCreated.
                mEmptyView.loading();
                mPresenter.loadTabs();
            }
        });
        initTitleBar();
        mTabView = mRootView.findViewById(R.id.tab_view_wrap);
        mTabView.setSelectedTabColor(this.getResources().getColor(R.color.color_common_accent));
        mTabView.setTabTextSize(13);
        // The larger selected-tab text is used only when the host version code is at or above this
        // threshold; otherwise the default selected size stays.
        if (K12Rely.getVersionCode() >= 13030053) {
            mTabView.setSelectTextSize(16);
        }
        if (GroupUtil.isTabletDevice() && GroupUtil.isLandscape(getActivity())) {
            // On a tablet in landscape each tab item is capped at 300dp, so a few tabs do not
            // stretch across the whole width.
            mTabView.setItemMaxWidth(GroupUtil.dipToPixel2(getActivity(), 300));
        }
        mViewPager = mRootView.findViewById(R.id.view_pager_selections);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        // On the first build mAdapter is null, so a new adapter is made; on later builds the
        // existing one and its pages are reused.
        mAdapter = this.getPagerAdapter();
        // The adapter's saved state is restored before it is attached, so the pager sees restored
        // state when it creates pages.
        mAdapter.onViewStateRestored(savedInstanceState);
        mViewPager.setAdapter(mAdapter);
        // Up to four pages on each side of the current one stay alive, so switching nearby tabs
        // does not rebuild them.
        mViewPager.setOffscreenPageLimit(4);
        mTabView.setOnTabClickedListener(this);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyView.loading();
        mPresenter.loadTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // The current page fragment is resumed along with this one.
            if (mAdapter.getCurrentFragment() != null) {
                mAdapter.getCurrentFragment().onResume();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter on destroy releases the pager's pages.
        mViewPager.setAdapter(null);
    }

    public WebTabPagerAdapter getPagerAdapter() {
        return mAdapter == null ? new WebTabPagerAdapter(this) : mAdapter;
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(mPresenter.getTitle());
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean canRecyle() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("viewpager", mCurrentTab);
        // The adapter writes its own state into the same bundle, next to the "viewpager" index
        // key.
        mAdapter.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // The stored index is used, with the current value as the fallback; the page is
            // selected and the adapter notified only if the adapter is already attached.
            mCurrentTab = savedInstanceState.getInt("viewpager", mCurrentTab);
            if (mViewPager.getAdapter() != null) {
                mViewPager.setCurrentItem(mCurrentTab);
                mViewPager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // The result reaches only a current page that is a GroupWebViewFragment, and it does so
        // before this fragment's own handling.
        if (mViewPager != null) {
            int position = mViewPager.getCurrentItem();
            BaseFragment currentFragment = mAdapter.getCurItem(position);
            if (currentFragment != null) {
                if (currentFragment instanceof GroupWebViewFragment) {
                    ((GroupWebViewFragment) currentFragment).onFragmentResult(requestCode, resultCode, data);
                }
            }
        }
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        // Unlike onFragmentResult, super runs first here, and the result goes to the current page
        // whatever its type.
        super.onActivityResult(request, result, data);
        if (mViewPager != null) {
            int position = mViewPager.getCurrentItem();
            BaseFragment currentFragment = mAdapter.getCurItem(position);
            if (currentFragment != null) {
                currentFragment.onActivityResult(request, result, data);
            }
        }
    }

    @Override
    public void onTabClicked(int index, View v) {
        // Only the pager is moved here; the strip is updated by the page change listener once the
        // page is selected.
        mViewPager.setCurrentItem(index);
    }

    public void showErrorView() {
        mTabView.setVisibility(View.GONE);
        // INVISIBLE keeps the pager's layout space while the error view is shown, and the tab
        // strip is removed completely.
        mViewPager.setVisibility(View.INVISIBLE);
        mEmptyView.loadError();
    }

    public void showLoadSuccessView() {
        mTabView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        mEmptyView.loadSuccess();
    }

    public void updateTabs(List<GroupWebTab> tabs) {
        // A null or empty list is ignored, so the existing tabs and pages stay as they are.
        if ((tabs == null) || tabs.isEmpty()) {
            return;
        }

        // Names are copied in list order so tab index i matches adapter page i; for example three
        // tabs give names at indexes 0 to 2.
        String webTabNames[] = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            webTabNames[i] = tabs.get(i).name;
        }
        mTabView.removeAllViews();
        mTabView.buildTab(webTabNames);
        // The click listener is set again after the strip is rebuilt, so the new tab views report
        // clicks.
        mTabView.setOnTabClickedListener(this);
        mTabView.requestLayout();

        mAdapter.setTabs(tabs);
        mAdapter.notifyDataSetChanged();
    }
}
