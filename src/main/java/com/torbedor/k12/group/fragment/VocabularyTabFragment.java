/*
 * Hosts the vocabulary tabs and builds its whole view in code: a top bar holding a title bar and a
 * sliding tab strip, a view pager below it, and a divider line over the pager's top edge. The
 * presenter supplies the tabs and the starting index through showView, and it is told the current
 * index as pages scroll. The selected tab index is saved in the instance state and restored into
 * the pager, and the pager adapter saves and restores its own state through the same bundle. An
 * audio-play entry in the title bar is registered with the plugin host after the menu is created
 * and removed in onDestroy.
 */
package com.torbedor.k12.group.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.VocabularyPagerAdapter;
import com.torbedor.k12.group.presenter.VocabularyTabPresenter;
import com.torbedor.k12.group.ui.widget.tab.PagerSlidingTabStrip;
import com.torbedor.k12.group.util.GroupUtil;

public class VocabularyTabFragment extends BaseFragment<VocabularyTabPresenter> {
	private static final String KEY_CURRENT_TAB = "currentTab";
	/**
	 * Falls back to 0 when no saved index exists.
	 */
	private int mCurrentIndex = 0;
	ZYViewPager mViewPager;
	private PagerSlidingTabStrip mSlidingTab;
	private VocabularyPagerAdapter mPagerAdapter;
	private RelativeLayout mRootView;
	private TitleBar mTitleBar;
	private LinearLayout mTopLayout;
	private Menu<PlayTrendsView> mAudioViewMenu;
	private View mShadowView;

	public VocabularyTabFragment() {
		setPresenter(new VocabularyTabPresenter(this));
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// A fresh start has no saved state, so the pager keeps the page chosen when the view was
		// built.
		if (savedInstanceState == null) {
			return;
		}
		mCurrentIndex = savedInstanceState.getInt(KEY_CURRENT_TAB,
				mCurrentIndex);
		// The framework calls this after onCreateView, so mViewPager and mPagerAdapter already
		// exist here.
		mViewPager.setCurrentItem(mCurrentIndex);
		mPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Reads the live pager position when the view exists; otherwise the last stored index is
		// saved.
		if (mViewPager != null) {
			mCurrentIndex = mViewPager.getCurrentItem();
		}
		outState.putInt(KEY_CURRENT_TAB, mCurrentIndex);
		mPagerAdapter.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		GroupUtil.clearWindowFlagSecure(getActivity().getWindow());
		mRootView = new RelativeLayout(container.getContext());
		mRootView.setBackgroundResource(R.color.color_fcfcfc);
		// The order matters: initViewPager places the pager below mTopLayout's id and attaches the
		// tab strip, so both must be built first.
		initTitleBar();
		initSlidingTab();
		initViewPager(savedInstanceState);
		return mRootView;
	}

	private void initTitleBar() {
		mTopLayout = new LinearLayout(getActivity());
		// A fixed id lets the pager and the shadow line be placed BELOW this layout.
		mTopLayout.setId(R.id.id_top_layout);
		mTopLayout.setOrientation(LinearLayout.VERTICAL);
		mTopLayout.setBackgroundDrawable(PluginRely.getThemeBackground());
		mRootView.addView(mTopLayout, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mTitleBar = new TitleBar(getActivity());
		mTitleBar.setId(R.id.id_title_bar);
		mTitleBar.setImmersive(getIsImmersive());
		mTitleBar.setNavigationIconDefault();
		mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GroupUtil.setActionBarBackground(mTitleBar.getNavigationView(), getActivity());
		mTopLayout.addView(mTitleBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.general_titlebar_height)));

		// 听书入口
		handleAudioPlayEntry(true);
		// The hide call just above does nothing on first creation, because mAudioViewMenu is still
		// null. If the view is rebuilt, it removes the previous menu's view before a new menu
		// replaces it.
		mAudioViewMenu = new Menu<PlayTrendsView>() {

			@Override
			public PlayTrendsView getMenuView() {
				// Builds the PlayTrendsView once and returns the cached view afterwards. If the
				// referenced context is gone, the cache is cleared and null is returned. With no
				// context reference, the cached view (possibly null) is returned as it is.
				if (mContextRef != null) {
					Context context = mContextRef.get();
					if (context != null) {
						if (mView != null) {
							return mView;
						}
						mView = new PlayTrendsView(context);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						// 16dp of horizontal padding on each side, with none above or below.
						mView.setPadding(
								GroupUtil.dipToPixel(VocabularyTabFragment.this.getActivity(), 16), 0,
								GroupUtil.dipToPixel(VocabularyTabFragment.this.getActivity(), 16), 0);
						mView.setLayoutParams(params);
						return mView;
					} else {
						if (mView != null) {
							mView = null;
						}
					}
				}
				return mView;
			}
		};
		mTitleBar.addMenu(mAudioViewMenu);
		mTitleBar.onThemeChanged(true);
		// Clearing the bar's own background after the theme is applied lets the top layout's theme
		// background show through. The tab strip does the same further down.
		mTitleBar.setBackgroundDrawable(null);
		// Registers the menu view with the plugin as the audio entry, now that the menu exists.
		handleAudioPlayEntry(false);
	}

	private void initSlidingTab() {
		mSlidingTab = new PagerSlidingTabStrip(getActivity());
		mSlidingTab.setId(R.id.id_sliding_tab);
		mSlidingTab.setTabTextSize(14);
		mSlidingTab.setShouldExpand(true);
		mSlidingTab.setBackgroundColor(Color.parseColor("#fcfcfc"));
		mSlidingTab.setIndicatorColor(getResources().getColor(
				R.color.colorAccent));
		mSlidingTab.setBottomBorderColor(Color.parseColor("#eeeeee"));
		mSlidingTab.setBottomBorderHeight(2);
		mSlidingTab.setIndicatorHeight(GroupUtil.dipToPixel(
				getActivity(), 2));
		mSlidingTab.onThemeChanged(true);
		mSlidingTab.setBackgroundDrawable(null);
		mSlidingTab
				.setDelegatePageListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						// Runs on every scroll callback, not only when a page settles. During a
						// drag, position is the leftmost page on screen.
						mPresenter.setCurrentIndex(position);
					}
				});
		mSlidingTab
				.setDelegateTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {

					@Override
					public void onTabClick(int position) {
						// Tab clicks scroll the pager with animation, and the pager's scroll
						// callbacks then update the presenter.
						mViewPager.setCurrentItem(position, true);
					}
				});

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				GroupUtil.dipToPixel(getActivity(), 40));
		// The strip is 40dp tall and inset 40dp on both sides.
		params.leftMargin = GroupUtil.dipToPixel2(getActivity(), 40);
		params.rightMargin = params.leftMargin;
		mTopLayout.addView(mSlidingTab, params);
	}

	@Override
    public void onDestroy() {
        super.onDestroy();

        // 听书入口
        handleAudioPlayEntry(true);
        // mViewPager is null if no view was ever created; detaching the adapter releases it from
        // the pager.
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
        }
    }

	/**
	 * 显示或隐藏听书图标
	 */
	public void handleAudioPlayEntry(boolean hide) {
		// Does nothing until initTitleBar has created the menu.
		if (mAudioViewMenu != null) {
			if (hide) {
				PluginRely
						.removeViewAudioPlayEntry(mAudioViewMenu.getMenuView());
			} else {
				PluginRely.addViewAudioPlayEntry(mAudioViewMenu.getMenuView());
			}
		}
	}

	private void initViewPager(Bundle bundle) {
		mViewPager = new ZYViewPager(getActivity());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, mTopLayout.getId());
		mRootView.addView(mViewPager, lp);
		mPagerAdapter = new VocabularyPagerAdapter(this);
		// The adapter restores from the same bundle it writes in onSaveInstanceState, before it is
		// attached to the pager.
		mPagerAdapter.onViewStateRestored(bundle);
		mViewPager.setAdapter(mPagerAdapter);
		// Keeps up to three pages on each side of the current one alive instead of rebuilding
		// them.
		mViewPager.setOffscreenPageLimit(3);
		mSlidingTab.setViewPager(mViewPager);
		// Added after the pager with the same BELOW rule, so the line is drawn over the top edge
		// of the pager.
		mShadowView = new View(getActivity());
		lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				PluginRely.getDimen(R.dimen.theme_shadow_up_height));
		mShadowView.setBackgroundResource(R.color.color_common_divider_line_horiz);
		lp.addRule(RelativeLayout.BELOW, mTopLayout.getId());
		mRootView.addView(mShadowView, lp);
	}

	public void setTitle(String title) {
		if (mTitleBar != null) {
			mTitleBar.setTitle(title);
		}
	}

	public void showView() {
		// Sets the data and notifies first, then jumps to the presenter's index. Attaching the
		// strip again afterwards lets it pick up the new set of tabs.
		mPagerAdapter.setData(mPresenter.getTabs());
		mPagerAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(mPresenter.getTabIndex());
		mSlidingTab.setViewPager(mViewPager);
	}

}
