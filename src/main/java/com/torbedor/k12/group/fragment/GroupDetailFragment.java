/*
 * Shows a group's detail screen: a title bar with an audio-play menu and a settings menu, a header
 * layout, a list of tasks, and loading, error and empty states. The presenter, created in the
 * instance initializer, supplies the first title, loads the data and handles navigation. Views are
 * bound in onCreateView and listeners are wired in onViewCreated. Clicks on the header, list
 * items, publish button and error layout all go to the presenter. The public methods updateView,
 * showLoadingView, showErrorView and setSwipeLayoutRefreshing switch between the screen states.
 */
package com.torbedor.k12.group.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.extend.swipeRefreshLayout.NumbSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.TaskAdapter;
import com.torbedor.k12.group.listener.AdapterItemClickListener;
import com.torbedor.k12.group.listener.MeasureListener;
import com.torbedor.k12.group.model.CircleDetail;
import com.torbedor.k12.group.model.CircleDetailTab;
import com.torbedor.k12.group.model.GroupTaskBean;
import com.torbedor.k12.group.presenter.GroupDetailPresenter;
import com.torbedor.k12.group.ui.dialog.PublishSelectDialog;
import com.torbedor.k12.group.ui.layout.CircleDetailHeaderLayout;
import com.torbedor.k12.group.ui.widget.BallProgressBar;
import com.torbedor.k12.group.ui.widget.RedPointImageView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

/**
 * The fragment is its own listener for pull-to-refresh, view clicks and task item clicks, so each
 * callback below routes the event to the presenter.
 */
public class GroupDetailFragment extends BaseFragment<GroupDetailPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterItemClickListener<GroupTaskBean> {
    private TitleBar mTitleBar;
    private View mBottomShadow;
    private View mPublishTaskBtn;
    private BallProgressBar mLoadingBar;
    private SuperRecycleView mRecyclerView;
    private CircleDetailHeaderLayout mHeaderLayout;//头部
    private NumbSwipeRefreshLayout mSwipeLayout;//下拉刷新控件
    private TaskAdapter mInnerAdapter;//内容项适配器
    private CircleDetailHeaderLayout.HeadClickListener mHeadClickListener;
    /**
     * Its top padding is set to the measured header height so the empty-list tip sits below the
     * header.
     */
    TextView mNoDataView;
    private View mNetErrLayout;
    private Menu mGroupSettingMenu;
    /**
     * Stays null until the settings menu view is first built in getMenuView, so
     * updateSettingReadPoint does nothing before then.
     */
    RedPointImageView mGroupSettingMenuImageView;
    /**
     * A new instance is created on each initTitleBar call; the previous one's view is unregistered
     * first.
     */
    private Menu<PlayTrendsView> mAudioViewMenu;

    {
        // The presenter is set in the instance initializer so it already exists when initTitleBar
        // reads mPresenter.circleName during onCreateView.
        setPresenter(new GroupDetailPresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //处理window flag
        GroupUtil.clearWindowFlagSecure(getActivity().getWindow());
        // Inflated with a null parent and attachToRoot false; the fragment framework attaches the
        // returned view.
        View mainView = inflater.inflate(R.layout.fragment_group_detail, null, false);

        // The exposure event is sent each time the view is created, not once per fragment.
        eventGroupTaskDetailShow();

        mTitleBar = (TitleBar) mainView.findViewById(R.id.public_title);
        mBottomShadow = mainView.findViewById(R.id.bottom_shadow);
        mPublishTaskBtn = mainView.findViewById(R.id.publish_task_btn);

        mLoadingBar = (BallProgressBar) mainView.findViewById(R.id.loading_progressBar);
        mNetErrLayout = mainView.findViewById(R.id.detail_fail_layout);
        mNoDataView = (TextView) mainView.findViewById(R.id.detail_no_data_tip_view);
        mRecyclerView = (SuperRecycleView) mainView.findViewById(R.id.detail_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mInnerAdapter = new TaskAdapter(getActivity());
        mHeaderLayout = new CircleDetailHeaderLayout(getActivity());//设置头层布局
        mRecyclerView.addHeaderView(mHeaderLayout);//mRecyclerView设置头部
        mRecyclerView.setAdapter(mInnerAdapter);
        //下拉刷新
        mSwipeLayout = (NumbSwipeRefreshLayout) mainView.findViewById(R.id.numbSwipeLayout);
        // Pulling down on the list calls onRefresh on this fragment.
        mSwipeLayout.setSwipeableChildren(mRecyclerView);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(PluginRely.getColor(R.color.theme_color_font));
        // Must run after the views are bound, because it uses mTitleBar, and it reads the
        // presenter's circleName for the first title.
        initTitleBar();
        return mainView;
    }

    /**
     * Builds an exposure event with page type, page name and the "expose" type, and sends it
     * through GroupUtil.showEvent.
     */
    private void eventGroupTaskDetailShow() {
        EventMapData mapData = new EventMapData();
        mapData.page_type = "group_detail";
        mapData.page_name = "家族详情首页";
        mapData.cli_res_type = "expose";
        GroupUtil.showEvent(mapData);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置自定义View的点击事件监听
        mInnerAdapter.setOnAdapterItemClickListener(this);
        //设置自定义HeadLayout的点击事件监听
        mHeaderLayout.setOnHeadClickListener(getHeadClickListener());
        //头部布局计算回调
        mHeaderLayout.setOnMeasuredListener(new MeasureListener() {
            @Override
            public void onMeasured(int top, int height) {
                if (mNoDataView != null) {
                    // 空数据提示显示在头部布局下边
                    mNoDataView.setPadding(0,height,0,0);
                }
            }
        });
        // Both views go to onClick, which tells them apart by identity.
        mPublishTaskBtn.setOnClickListener(this);
        mNetErrLayout.setOnClickListener(this);
    }

    /**
     * Creates one listener on first use and returns the same instance later. A tab click opens
     * that tab's url, and the invite and "more" clicks go to the presenter's matching navigation.
     */
    private CircleDetailHeaderLayout.HeadClickListener getHeadClickListener() {
        if (mHeadClickListener == null) {
            mHeadClickListener = new CircleDetailHeaderLayout.HeadClickListener<CircleDetailTab>() {
                @Override
                public void onHeadClick(View v, CircleDetailTab data) {
                    mPresenter.jumpUrl(data.url);
                }

                @Override
                public void onHeadClickInviteMember(View v, Object inviteMemberObj) {
                    mPresenter.gotoInviteMember();
                }

                @Override
                public void onHeadClickMore(View v, Object MoreObj) {
                    mPresenter.gotoAllCircleMissions();
                }

            };
        }
        return mHeadClickListener;
    }

    private void initTitleBar() {
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(mPresenter.circleName);
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginRely.inputHideSoft(getActivity());

                // mContext comes from BaseFragment and may be null, so back is only pressed when
                // it is set.
                if (mContext != null) {
                    mContext.onBackPressed();
                }
            }
        });
        // When the view is rebuilt, the old audio view is unregistered before the menu is
        // replaced, so it does not stay registered.
        if (mAudioViewMenu != null) {
            handleAudioPlayEntry(true);
        }
        mAudioViewMenu = new Menu<PlayTrendsView>() {
            @Override
            public PlayTrendsView getMenuView() {
                // The view is cached in mView, so every getMenuView call returns the same instance
                // and add and remove in handleAudioPlayEntry act on the same view.
                if (mView == null) {
                    mView = new PlayTrendsView(getActivity());
                }
                return mView;
            }
        };
        mTitleBar.addMenu(mAudioViewMenu);
        // Registered here and unregistered when the view is rebuilt or in onDestroy.
        handleAudioPlayEntry(false);
        // Unlike the audio menu, the settings menu is created once and kept when the view is
        // rebuilt.
        if (mGroupSettingMenu == null) {
            mGroupSettingMenu = new Menu<ImageView>() {

                @Override
                public ImageView getMenuView() {
                    // The first call builds the red-point image view and stores it in
                    // mGroupSettingMenuImageView for updateSettingReadPoint.
                    if (mView == null) {
                        mGroupSettingMenuImageView = new RedPointImageView(getActivity());
                        mView = mGroupSettingMenuImageView;
                        //绘制有无消息的小红点
                        ImageView sdImageView = mView;
                        sdImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.gotoGroupSettingFragment();
                            }
                        });
                        sdImageView.setImageResource(R.drawable.icon_more);
                        sdImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                        // The button is 48 dp wide with a 10 dp right margin, converted to pixels
                        // before building the layout params.
                        int width = GroupUtil.dipToPixel(getActivity(), 48);
                        int rMargin = GroupUtil.dipToPixel(getActivity(), 10);
                        TitleBar.LayoutParams layoutParams = new TitleBar.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.rightMargin = rMargin;
                        sdImageView.setLayoutParams(layoutParams);
                        sdImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPresenter.gotoGroupSettingFragment();
                            }
                        });
                    }
                    return mView;
                }
            };
        }
        //更新设置小红点
        updateSettingReadPoint();
        // The settings menu stays hidden until updateView receives non-null data.
        setGroupSettingMenuVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a change to the read flag made while the user was away shows up
        // on return.
        updateSettingReadPoint();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the audio view; this needs initTitleBar to have run, because mAudioViewMenu
        // is first set there.
        handleAudioPlayEntry(true);
    }

    public void handleAudioPlayEntry(boolean isRemove) {
        if (isRemove) {
            PluginRely.removeViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        } else {
            PluginRely.addViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        }
    }

    public void updateSettingReadPoint() {
        if (mGroupSettingMenu != null && mGroupSettingMenuImageView != null) {
            // Red point shown only for the owner while the flag is unset: owner with flag false
            // gives true; a non-owner, or any user once the flag is set, gives false.
            mGroupSettingMenuImageView.setShowRedPoint(mPresenter.isOwner() && !GroupUtil.isGroupDetailApplySettingReadPointShow());
        }
    }

    /**
     * Loading and error layouts are hidden and the list is shown first; null data then brings the
     * error layout back while the list stays visible.
     */
    public void updateView(CircleDetail data) {
        //隐藏加载界面，显示
        hide(mLoadingBar).hide(mNetErrLayout).show(mRecyclerView);
        if (data == null) {
            showErrorView();
        } else {
            //更新设置小红点
            updateSettingReadPoint();
            setGroupSettingMenuVisible(true);
            //设置标题
            if (data.groupInfo != null && !TextUtils.isEmpty(data.groupInfo.circleName)) {
                mTitleBar.setTitle(data.groupInfo.circleName);
            }
            //设置头部视图
            mHeaderLayout.setData(data);
            //设置Item数据
            mPublishTaskBtn.setVisibility((data.showPublishButton == 1) ? View.VISIBLE : View.GONE);
            mBottomShadow.setVisibility((data.showPublishButton == 1) ? View.VISIBLE : View.GONE);
            // A null or empty task list shows the tip.
            mNoDataView.setVisibility(data.taskList == null || data.taskList.size() == 0 ? View.VISIBLE : View.GONE);
            mInnerAdapter.setData(data.taskList);
            // Notifies through the recycler view's adapter after the task list is handed to
            // mInnerAdapter.
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void showLoadingView() {
        show(mLoadingBar).hide(mNetErrLayout);
    }

    public void showErrorView() {
        show(mNetErrLayout).hide(mLoadingBar);
    }

    @Override
    public void onClick(View v) {
        if (v == mPublishTaskBtn) {
            showPublishSelectDialog();
        } else if (v == mNetErrLayout) {
            // A tap on the error layout retries with loadData(false), while pull-to-refresh uses
            // true.
            mPresenter.loadData(false);
        }
    }

    @Override
    public void onAdapterItemClick(GroupTaskBean data, int position, View view) {
        mPresenter.gotoGroupTaskDetal(data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded so they get the same handling as fragment results.
        onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only OK results count: request codes 9010 and 9012 reload through refreshData, and any
        // other code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9010:
                case 9012:
                    mPresenter.refreshData();
                    break;
                default:
                    break;
            }
        }
    }

    private void showPublishSelectDialog() {
        final PublishSelectDialog dialog = new PublishSelectDialog(getActivity());
        // The presenter receives the user's choice from the dialog.
        dialog.setOnPublishSelectListener(mPresenter);
        PluginRely.setBottomInWindowAnim(dialog.getWindow());
        dialog.show();
    }

    private void setGroupSettingMenuVisible(boolean show) {
        GroupUtil.setTitleBarMenuView(mTitleBar, mGroupSettingMenu, show);
    }

    /**
     * hide and show skip null views and return this, so calls can be chained.
     */
    private GroupDetailFragment hide(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }

        return this;
    }

    private GroupDetailFragment show(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public void onRefresh() {
        // The spinner is shown before loading starts.
        setSwipeLayoutRefreshing(true);
        mPresenter.loadData(true);
    }

    /**
     * Calls setRefreshing only when the state changes, so repeated calls with the same value do
     * nothing.
     */
    public void setSwipeLayoutRefreshing(boolean enable) {
        if (mSwipeLayout != null) {
            if (enable) {
                if (!mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(true);
                }
            } else {
                if (mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        }
    }

}
