/*
 * Shows group applications in two tabs, other people's applications and the user's own, with each
 * tab a page of a view pager. Tab taps move the pager through onTabClicked, and swipes move the
 * tab highlight through the page change listener, so the two stay in step. The title bar has a
 * back button and an audio playback view. That view is registered through PluginRely as an audio
 * play entry when the view is built and removed again in onDestroy. showLoadSuccessView and
 * showErrorView show or hide the tab strip and its divider.
 */
package com.torbedor.k12.group.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.View.box.ZYTabView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.ApplyPagerAdapter;
import com.torbedor.k12.group.presenter.ApplyGroupListPresenter;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.util.GroupUtil;

public class ApplyGroupListFragment extends BaseFragment<ApplyGroupListPresenter> implements ZYTabView.OnHeadTabClickedListener, EmptyView.OnViewClickListener {

	private View mRootView;
	private TitleBar mTitleBar;
	private ZYViewPager mViewPager;
	ZYTabView mTabView;
	private ApplyPagerAdapter mGroupApplyListAdapter;
	private Menu<PlayTrendsView> mAudioViewMenu;
	private View mTabDivideView;

	/**
	 * The presenter is attached at construction so that mPresenter, including its applyType, is
	 * ready when initView runs.
	 */
	public ApplyGroupListFragment() {
		this.setPresenter(new ApplyGroupListPresenter(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//  clearWindowFlagSecure 去除子window的FLAG_SECURE属性 
		GroupUtil.clearWindowFlagSecure(getActivity().getWindow());
		mRootView = inflater.inflate(R.layout.fragment_apply_group_list, null, false);
		initTitleBar();
		initView();
		return mRootView;
	}

	private void initView() {
		mTabDivideView = mRootView.findViewById(R.id.divide_view);
		mTabView = (ZYTabView) mRootView.findViewById(R.id.tab_view);
		// 设置选中 ， 和 未选中 标签的文字颜色
		mTabView.setSelectedTabColor(getResources().getColor(R.color.color_common_accent));
		mTabView.setUnSelectedTabColor(getActivity().getResources().getColor(R.color.item_h2_text_color));
		mTabView.setTabTextSize(13);

		mViewPager = (ZYViewPager) mRootView.findViewById(R.id.view_pager);
		mTabView.setOnTabClickedListener(this);
		// Must run after mViewPager is found, since it sets the adapter and page listener on it.
		updateTabs();
		
		// 申请类型为 "2" 时默认显示第二个标签页
		if("2".equals(mPresenter.applyType)){
			// A null view is fine here because onTabClicked only uses the index.
			this.onTabClicked(1, null);
		}
			
	}

	/**
	 * 更新标签页
	 */
	public void updateTabs() {
		String[] tabs = { "他人申请", "我的申请" };
		mTabView.buildTab(tabs);
		mGroupApplyListAdapter = new ApplyPagerAdapter(this);
		mTabView.setOnTabClickedListener(this);
		mTabView.requestLayout();
		mViewPager.setAdapter(mGroupApplyListAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mTabView.setIndexSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The fractional scroll offset lets the tab indicator follow the finger between
				// tabs instead of jumping only on selection.
				mTabView.updateSelectDive(position, positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initTitleBar() {
		mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
		mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
		mTitleBar.setImmersive(getIsImmersive());
		mTitleBar.setTitle(R.string.txt_group_apply);

		mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
		});	
        
        // 音频播放入口
        if (mAudioViewMenu != null) {
            handleAudioPlayEntry(true);
        }
        mAudioViewMenu = new Menu<PlayTrendsView>() {
            @Override
            public PlayTrendsView getMenuView(Context context) {
                PlayTrendsView view = new PlayTrendsView(context);
                // Converts 12 density-independent pixels to pixels, e.g. 24 px at density 2.0.
                int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
                int padding12 = (int) (12 * context.getResources().getDisplayMetrics().density);
                view.setPadding(padding, padding12, padding, padding12);
                return view;
            }
        };
        mTitleBar.addMenu(mAudioViewMenu);
        handleAudioPlayEntry(false);
	}
	
	/**
	 * Relies on initTitleBar having created mAudioViewMenu.
	 */
	public void handleAudioPlayEntry(boolean isDetach){
		if (isDetach){
			PluginRely.removeViewAudioPlayEntry(mAudioViewMenu.getMenuView());
		}else{
			PluginRely.addViewAudioPlayEntry(mAudioViewMenu.getMenuView());
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with handleAudioPlayEntry(false) in initTitleBar so the view is removed from the
		// audio entry.
		handleAudioPlayEntry(true);
	}

	public void showLoadSuccessView() {
		mTabView.setVisibility(View.VISIBLE);
		mTabDivideView.setVisibility(View.VISIBLE);
	}

	public void showErrorView() {
		mTabView.setVisibility(View.GONE);
		mTabDivideView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Sets both the pager and the tab strip so the shown page and the highlighted tab agree.
	 */
	public void onTabClicked(int index, View v) {
		mViewPager.setCurrentItem(index);
		mTabView.setIndexSelected(index);
	}
}
