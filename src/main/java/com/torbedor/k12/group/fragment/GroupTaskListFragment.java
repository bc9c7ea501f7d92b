/*
 * Shows a task list in a pull-to-refresh RecyclerView and leaves loading, paging and publishing to
 * a GroupTaskListPresenter, which is created in the constructor and keeps circleId, isGroup and
 * the adapter. The presenter calls back through the public methods here to drive the spinner, the
 * footer, the empty view and the adapter. A swipe, a retry in the empty view and an OK result from
 * a launched screen all lead to fetchTaskList(false). The publish button logs a click event and
 * then opens a dialog whose choice goes back to the presenter. The title bar carries an audio play
 * entry that is registered when the view is built and removed in onDestroy.
 */
package com.torbedor.k12.group.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.extend.swipeRefreshLayout.NumbSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.presenter.GroupTaskListPresenter;
import com.torbedor.k12.group.ui.dialog.PublishSelectDialog;
import com.torbedor.k12.group.ui.widget.EmptyViewGroup;
import com.torbedor.k12.group.ui.widget.LoadMoreFooterView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

public class GroupTaskListFragment extends BaseFragment<GroupTaskListPresenter> implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, EmptyViewGroup.OnReFetchListener {

    private View mRootView;
    private EmptyViewGroup mEmptyViewGroup;
    private SuperRecycleView mRecycleView;
    private NumbSwipeRefreshLayout mSwipeLayout;
    private RecyclerView.LayoutManager mLayoutManager;
    private LoadMoreFooterView mFooterLoadingView;

    private View mPublishTaskBtn;
    private View mBottomShadow;
    private TitleBar mTitleBar;

    private Menu<PlayTrendsView> mAudioViewMenu;

    public GroupTaskListFragment() {
        super();
        setPresenter(new GroupTaskListPresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs on every view creation, so the host activity's window loses the secure flag
        // while this fragment is on screen.
        GroupUtil.clearWindowFlagSecure(getActivity().getWindow());
        // Because the parent is null, layout_ attributes on the layout's root are not resolved
        // against a container.
        mRootView = inflater.inflate(R.layout.fragment_group_task_list, null, false);
        // The exposure event is logged before the views exist, so it uses whatever isGroup and
        // circleId the presenter holds at this point.
        eventTaskListShow();
        initView();
        initTitleBar();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This needs mAudioViewMenu, which only initTitleBar creates, so it assumes onCreateView
        // has run at least once.
        handleAudioPlayEntry(true);
    }

    private void eventPublishBtnClick() {
        // Nothing is logged without a circle id; with one, only the page fields change between the
        // two branches.
        if (!TextUtils.isEmpty(mPresenter.circleId)) {
            if (mPresenter.isGroup) {
                EventMapData mapData = new EventMapData();
                mapData.page_type = "clan_task_list_page";
                mapData.page_name = "部落任务列表页";

                mapData.cli_res_name = "发布任务点击";
                mapData.cli_res_type = "click_publish_task";
                mapData.cli_res_id = mPresenter.circleId;
                GroupUtil.clickEvent(mapData);
            } else {
                EventMapData mapData = new EventMapData();
                mapData.page_type = "group_task_list_page";
                mapData.page_name = "家族任务列表页";

                mapData.cli_res_name = "发布任务点击";
                mapData.cli_res_type = "click_publish_task";
                mapData.cli_res_id = mPresenter.circleId;
                GroupUtil.clickEvent(mapData);
            }
        }
    }

    private void eventTaskListShow() {
        // The two branches differ: the group branch needs a circle id and sends it as the resource
        // id, while the other branch always logs and sends no id or name.
        if (mPresenter.isGroup) {
            if (!TextUtils.isEmpty(mPresenter.circleId)) {
                EventMapData mapData = new EventMapData();
                mapData.page_type = "clan_task_list_page";
                mapData.page_name = "部落任务列表页";

                mapData.cli_res_name = "部落任务列表页曝光";
                mapData.cli_res_type = "expose";
                mapData.cli_res_id = mPresenter.circleId;
                GroupUtil.showEvent(mapData);
            }
        } else {
            EventMapData mapData = new EventMapData();
            mapData.page_type = "tasks_list";
            mapData.page_name = "任务列表";

            mapData.cli_res_type = "expose";
            GroupUtil.showEvent(mapData);
        }
    }

    private void initView() {
        mRecycleView = mRootView.findViewById(R.id.rv_task_list);
        mSwipeLayout = mRootView.findViewById(R.id.numbSwipeLayout);
        // Swipe detection follows the recycler's scroll position, so pull-to-refresh only starts
        // when the list is at its top.
        mSwipeLayout.setSwipeableChildren(mRecycleView);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(new int[]{PluginRely.getColor(R.color.theme_color_font)});

        // The 10dp is converted to pixels for the current screen, for example 30px at density 3,
        // and used as both top and bottom padding.
        int top = GroupUtil.dipToPixel(getActivity(), 10);
        mRecycleView.setPadding(0, top, 0, top);
        // Without this, items would be clipped at the padding edge instead of scrolling through
        // it.
        mRecycleView.setClipToPadding(false);

        mLayoutManager = new LinearLayoutManager(this.getActivity());
        mRecycleView.setLayoutManager(mLayoutManager);

        // The presenter gets both the scroll-to-end signal and the footer's error-click retry, so
        // all paging logic stays there.
        mRecycleView.setLoadMoreListener(mPresenter);

        mFooterLoadingView = new LoadMoreFooterView(getActivity());
        mFooterLoadingView.setEndViewBackgroundColor(0);
        mFooterLoadingView.setOnErrorViewClickListener(mPresenter);
        mRecycleView.addFooterView(mFooterLoadingView);

        mRecycleView.setAdapter(mPresenter.getTaskAdapter());

        mBottomShadow = mRootView.findViewById(R.id.bottom_shadow);
        mPublishTaskBtn = mRootView.findViewById(R.id.publish_task_btn);
        mEmptyViewGroup = mRootView.findViewById(R.id.empty_view);
        mEmptyViewGroup.setReFetchListener(this);
        mPublishTaskBtn.setOnClickListener(this);
        // The button and its shadow start hidden and are shown only by bindEmptyView.
        mPublishTaskBtn.setVisibility(View.GONE);
        mBottomShadow.setVisibility(View.GONE);
    }

    private void initTitleBar() {
        mTitleBar = mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIconDefault();
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(mPresenter.isGroup ? R.string.txt_group_task : R.string.txt_circle_task);
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // When the view is built again, the previous menu's view is taken out of the audio entry
        // before the menu is replaced, so the entry does not keep the old view.
        if (mAudioViewMenu != null) {
            handleAudioPlayEntry(true);
        }
        mAudioViewMenu = new Menu<PlayTrendsView>(getActivity()) {
            @Override
            protected PlayTrendsView onCreateMenuView(Context context) {
                PlayTrendsView playTrendsView = new PlayTrendsView(getActivity());
                playTrendsView.setStyle(PlayTrendsView.STYLE_GRAY);
                return playTrendsView;
            }
        };
        mTitleBar.addMenu(mAudioViewMenu);
        // The new menu view is registered only after it has been added to the title bar.
        handleAudioPlayEntry(false);
    }

    public void handleAudioPlayEntry(boolean isHide) {
        if (isHide) {
            PluginRely.removeViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        } else {
            PluginRely.addViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        mRecycleView.setLoadingMore(loadingMore);
    }

    public void setIsNoMoreData(boolean noMoreData) {
        mRecycleView.setIsNoMoreData(noMoreData);
    }

    public void bindFooterViewState(int state) {
        mFooterLoadingView.bindFooterViewState(state);
    }

    /**
     * State codes follow the comments here: 0 is content, 2 is empty and 3 is loading. Example:
     * state 2 with needShowPublishButton true shows the button and shadow but hides the list, and
     * state 3 hides all three.
     */
    public void bindEmptyView(int state, String emptyTips) {
        mEmptyViewGroup.bindView(state, emptyTips);

        // 2: empty, 0: normal content
        if (state == 2 || state == 0) {
            if (mPresenter.needShowPublishButton()) {
                mBottomShadow.setVisibility(View.VISIBLE);
                mPublishTaskBtn.setVisibility(View.VISIBLE);
            } else {
                mBottomShadow.setVisibility(View.GONE);
                mPublishTaskBtn.setVisibility(View.GONE);
            }
        } else {
            mBottomShadow.setVisibility(View.GONE);
            mPublishTaskBtn.setVisibility(View.GONE);
        }

        // The list is visible only with real content; in any other state the empty view takes its
        // place.
        if (state == 0) {
            mRecycleView.setVisibility(View.VISIBLE);
        } else {
            mRecycleView.setVisibility(View.GONE);
        }
    }

    public void updateData() {
        // The whole adapter is refreshed, with no item-level change events.
        mRecycleView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // Only RESULT_OK triggers a reload, and any request code counts; cancelled screens leave
        // the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            mPresenter.fetchTaskList(false);
        }
    }

    @Override
    public void reFetchData() {
        // 3: loading state
        bindEmptyView(3, "");
        mPresenter.fetchTaskList(false);
    }

    @Override
    public void onClick(View v) {
        // Only the publish button is registered with this listener in the code here.
        if (v == mPublishTaskBtn) {
            eventPublishBtnClick();
            showPublishSelectDialog();
        }
    }

    private void showPublishSelectDialog() {
        PublishSelectDialog dialog = new PublishSelectDialog(this.getActivity());
        // isGroup is passed before show, so the dialog is built for the right mode, and the
        // presenter receives the selection.
        dialog.setIsGroup(mPresenter.isGroup);
        dialog.setOnPublishSelectListener(mPresenter);
        PluginRely.setBottomInWindowAnim(dialog.getWindow());
        dialog.show();
    }

    @Override
    public void onRefresh() {
        // The spinner is set on here too, because a swipe starts it but this path must also work
        // for refreshes started another way.
        setSwipeLayoutRefreshing(true);
        mPresenter.fetchTaskList(false);
    }

    public void setSwipeLayoutRefreshing(boolean isRefresh) {
        // The null check allows calls before initView, and the state is changed only when it
        // differs from the current one.
        if (mSwipeLayout != null) {
            if (isRefresh) {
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
