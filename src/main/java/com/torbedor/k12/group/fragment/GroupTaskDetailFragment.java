/*
 * Drives a task detail screen: a header with the task's info, a paged feed list with a load-more
 * footer, a bottom reply button and, for owners of unfinished tasks, a title-bar overflow menu.
 * The presenter is built in the constructor and does all loading, navigation and data changes,
 * while this fragment turns its results into view state through updateView,
 * setSwipeLayoutRefreshing, setHasMore, setIsLoadMore and showFootError. The first page is
 * requested with loadData(false, …), further pages with loadData(true, false), and only
 * pull-to-refresh passes true as the second flag. The loading, error and content states are
 * switched by hiding or showing the swipe layout, bottom button and empty view together.
 */
package com.torbedor.k12.group.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.extend.swipeRefreshLayout.NumbSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.PluginRely.IPluginDefaultFooterListener;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.HolderRecyclerAdapter;
import com.torbedor.k12.group.listener.MeasureListener;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.model.bean.GroupTaskDetail;
import com.torbedor.k12.group.model.bean.GroupTaskInfo;
import com.torbedor.k12.group.presenter.GroupTaskDetailPresenter;
import com.torbedor.k12.group.ui.dialog.NewsItemMenuDialog;
import com.torbedor.k12.group.ui.dialog.TaskDetailMenuDialog;
import com.torbedor.k12.group.ui.layout.ReadResponseHeaderView;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.ui.widget.LoadMoreFooterView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;

/**
 * Implements the swipe, click, item-click, item-menu, empty-view, load-more and footer-error
 * callbacks, so one instance receives every event the screen's widgets report.
 */
public class GroupTaskDetailFragment extends BaseFragment<GroupTaskDetailPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RecyclerItemClickListener, NewsItemMenuDialog.OnNewsItemMenuListener, EmptyView.OnViewClickListener, SuperRecycleView.LoadMoreListener, LoadMoreFooterView.ErrorViewClickListener {
    private TitleBar mTitleBar;
    private SuperRecycleView mRecycleView;
    private NumbSwipeRefreshLayout mSwipeLayout;
    private EmptyView mEmptyView;
    private ReadResponseHeaderView mHeaderView;
    LoadMoreFooterView mFooterView;
    private HolderRecyclerAdapter mAdapter;
    private Menu<ImageView> mEditMenu;
    /**
     * Created lazily inside mEditMenu's getMenuView, so it stays null until that method first
     * runs.
     */
    ImageView mFinishView;
    private TaskDetailMenuDialog mMenuMoreDialog;

    private View mBottomLayout;
    TextView mNoMessageTip;
    /**
     * Header click listener, built once by getHeadClickListener and then reused on every rebind of
     * the header.
     */
    private RecyclerItemClickListener mHeadClickListener;
    /**
     * Overflow-menu listener, built once by getOnMenuClickListener and reused by the single menu
     * dialog.
     */
    private TaskDetailMenuDialog.OnMoreMenuClickListener mOnMenuClickListener;

    public GroupTaskDetailFragment() {
        // The presenter is attached at construction time, so mPresenter already exists when any
        // lifecycle or click callback runs.
        setPresenter(new GroupTaskDetailPresenter(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GroupUtil.clearWindowFlagSecure(getActivity().getWindow());
        // Inflating with a null parent means the root view's own layout_ attributes from the XML
        // are not applied here.
        View view = inflater.inflate(R.layout.fragment_task_detail, null);
        mTitleBar = (TitleBar) view.findViewById(R.id.public_title);
        mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
        mBottomLayout = view.findViewById(R.id.group_task_detaiL_bottom_button_layout);
        mNoMessageTip = (TextView) view.findViewById(R.id.task_detail_no_message_tip);

        mRecycleView = (SuperRecycleView) view.findViewById(R.id.read_response_detail_recycler);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new HolderRecyclerAdapter(getActivity(), this);
        mHeaderView = new ReadResponseHeaderView(getActivity());
        // The header reports its measured height, and the tip gets that height as top padding so
        // its text sits below the header; the empty-feed check in updateView subtracts this
        // padding again to find the room left.
        mHeaderView.setOnMeasuredListener(new MeasureListener() {
            @Override
            public void onMeasured(int w, int h) {
                mNoMessageTip.setPadding(0, h, 0, 0);
            }
        });
        mFooterView = new LoadMoreFooterView(getActivity());
        mRecycleView.addHeaderView(mHeaderView);
        mRecycleView.addFooterView(mFooterView);
        mRecycleView.setAdapter(mAdapter);

        mSwipeLayout = (NumbSwipeRefreshLayout) view.findViewById(R.id.numbSwipeLayout);
        // Only the recycler is registered as swipeable, so the pull gesture is judged against its
        // scroll position.
        mSwipeLayout.setSwipeableChildren(mRecycleView);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(PluginRely.getColor(R.color.theme_color_font));
        // Starts in the loading state, with the list and bottom button hidden until updateView or
        // showErrorView runs.
        showLoadingView();
        initTitleBar();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFooterView.setOnErrorViewClickListener(this);
        mBottomLayout.setOnClickListener(this);
        mEmptyView.setOnViewClickListener(this);
        mRecycleView.setLoadMoreListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handleAudioPlayEntry(true);
    }

    private void initTitleBar() {
        mTitleBar.setNavigationIconDefault();
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle("\u4efb\u52a1\u8be6\u60c5");
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // When the title bar is set up again, the earlier menu's view is first removed from the
        // audio play entry before a new menu replaces it.
        if (mAudioViewMenu != null) {
            handleAudioPlayEntry(true);
        }
        // The play-trends view is created once per menu instance and handed back on every later
        // getMenuView call.
        mAudioViewMenu = new Menu<PlayTrendsView>() {
            private PlayTrendsView mPlayTrendsView;

            @Override
            public PlayTrendsView getMenuView() {
                if (mPlayTrendsView == null) {
                    mPlayTrendsView = new PlayTrendsView(getActivity());
                }
                return mPlayTrendsView;
            }
        };
        mTitleBar.addMenu(mAudioViewMenu);
        handleAudioPlayEntry(false);
    }

    /**
     * Assigned only in initTitleBar; handleAudioPlayEntry dereferences it, so it relies on the
     * view having been created.
     */
    private Menu<PlayTrendsView> mAudioViewMenu;

    /**
     * True removes the menu's view from the plugin's audio play entry and false registers it;
     * onDestroy and the re-setup path both pass true.
     */
    public void handleAudioPlayEntry(boolean isRemove) {
        if (isRemove) {
            PluginRely.removeViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        } else {
            PluginRely.addViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        }
    }

    @Override
    public void onClick(View v) {
        // The bottom button first reports the reply event and then opens the complete-mission
        // flow; the empty view's error view retries the first page with the full-screen loading
        // state.
        if (v == mBottomLayout) {
            mPresenter.eventReplyClick();
            mPresenter.gotoCompleteMission();
        } else if (v == mEmptyView.getErrorView()) {
            showLoadingView();
            mPresenter.loadData(false, false);
        }
    }

    @Override
    public void onErrorViewClick() {
        // Footer retry: shows the footer spinner and repeats the load-more request rather than
        // reloading the first page.
        mFooterView.showLoadingView();
        mPresenter.loadData(true, false);
    }

    public void updatePullRefreshEnable() {
        if (mSwipeLayout != null) {
            // Pull-to-refresh is enabled only when the presenter's list is non-null and has at
            // least one item.
            mSwipeLayout.setEnabled(mPresenter.getList() != null && !mPresenter.getList().isEmpty());
        }
    }

    /**
     * A null info shows the full error view only for a first-page load; a failed load-more leaves
     * the current list untouched. A load-more result only refreshes the adapter and footer, while
     * a first-page result also rebinds the header, replaces the adapter data and decides the reply
     * button and menu.
     */
    public void updateView(GroupTaskDetail info, boolean isLoadMore, boolean hasMoreData, int position) {
        if (info == null) {
            if (!isLoadMore) {
                showErrorView();
            }
        } else {
            mPresenter.eventTaskDetailShow();
            show(mSwipeLayout)
                    .show(mRecycleView)
                    .show(mBottomLayout)
                    .hide(mEmptyView);
            if (isLoadMore) {
                if (!hasMoreData) {
                    mFooterView.showNoMoreView();
                }
                mRecycleView.getAdapter().notifyDataSetChanged();
            } else {
                mHeaderView.bindData(info.taskInfo, getHeadClickListener());
                mAdapter.setData(info.feed);
                // A missing or finished task hides the reply button and takes the edit menu out of
                // the title bar if it was built; an open task shows the button, and the menu is
                // added only for the owner.
                if (info.taskInfo == null || info.taskInfo.isFinished()) {
                    mBottomLayout.setVisibility(View.GONE);
                    if (mFinishView != null) {
                        GroupUtil.setTitleBarMenuView(mTitleBar, mEditMenu, false);
                    }
                } else {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    if (mPresenter.isOwner()) {
                        showMenu();
                    }
                }
                // For an empty feed the check is posted so it runs after layout, when the tip's
                // measured height is known.
                if (info.feed == null || info.feed.size() == 0) {
                    // After layout, show the empty tip only if there is room for it below the header
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The room below the header is the tip's height minus its header-sized
                            // padding; for example, 900 px high with 870 px padding leaves 30 px,
                            // and if that is under 65 dp the tip is hidden and the footer shows
                            // its tip instead.
                            if (mNoMessageTip.getMeasuredHeight() - mNoMessageTip.getPaddingTop() < GroupUtil.dipToPixel2(getActivity(), 65)) {
                                mNoMessageTip.setVisibility(View.GONE);
                                mFooterView.showTipView();
                            } else {
                                mNoMessageTip.setVisibility(View.VISIBLE);
                                mFooterView.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    mNoMessageTip.setVisibility(View.GONE);
                    if (!hasMoreData) {
                        mFooterView.showNoMoreView();
                    }
                }

                mRecycleView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public void setTaskFinished() {
        // Marks the screen as finished in place: the reply button and menu icon are hidden and the
        // header switches to its finished state without a reload.
        mBottomLayout.setVisibility(View.GONE);
        mFinishView.setVisibility(View.GONE);
        mHeaderView.setTaskFinish();
        mRecycleView.getAdapter().notifyDataSetChanged();
    }

    public void showMenuDialog() {
        // A single dialog is built on first use and reused afterwards, and it is not shown again
        // while it is already showing.
        if (mMenuMoreDialog == null || !mMenuMoreDialog.isShowing()) {
            if (mMenuMoreDialog == null) {
                mMenuMoreDialog = new TaskDetailMenuDialog(getActivity());
                mMenuMoreDialog.setOnMenuClickListener(getOnMenuClickListener());
            }
            mMenuMoreDialog.show();
        }
    }

    private RecyclerItemClickListener getHeadClickListener() {
        if (mHeadClickListener == null) {
            mHeadClickListener = new RecyclerItemClickListener() {

                @Override
                public void onRecyclerItemClick(int action, View view, int position, Object obj) {
                    switch (action) {
                        // From the header, only action 4 is handled; it opens the book detail for
                        // the GroupTaskInfo passed as obj, and other actions are ignored.
                        case 4:
                            mPresenter.gotoBookDetail((GroupTaskInfo) obj);
                            break;
                    }
                }
            };
        }
        return mHeadClickListener;
    }

    private TaskDetailMenuDialog.OnMoreMenuClickListener getOnMenuClickListener() {
        if (mOnMenuClickListener == null) {
            mOnMenuClickListener = new TaskDetailMenuDialog.OnMoreMenuClickListener() {

                @Override
                public void onMenuClick(int id) {
                    switch (id) {
                        // Only menu id 22 is handled, and it asks for confirmation before the task
                        // is ended.
                        case 22:
                            showDeleteTaskDialog();
                            break;
                    }
                }
            };
        }
        return mOnMenuClickListener;
    }

    /**
     * Returns this so calls can be chained, and skips null views so it can run before the views
     * exist.
     */
    private GroupTaskDetailFragment show(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
        return this;
    }

    private GroupTaskDetailFragment hide(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public void onRecyclerItemClick(int action, View view, int position, Object obj) {
        // Feed item actions: 1 opens the news detail, 2 opens the image viewer at the tapped
        // position with the item's image list, 3 opens the item's edit menu, 5 likes the item; any
        // other action is ignored.
        switch (action) {
            case 1:
                mPresenter.gotoNewsDetail((GroupNewsItem) obj);
                break;
            case 2:
                mPresenter.gotoDiaplayImages(position, (ArrayList) obj);
                break;
            case 3:
                showItemEditDialog((GroupNewsItem) obj);
                break;
            case 5:
                mPresenter.doLikeMessage((GroupNewsItem) obj);
                break;
        }
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Request 9001 with RESULT_OK passes RESULT_OK up to this fragment's caller and reloads.
        switch (requestCode) {
            case 9001:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    mPresenter.refreshData();
                }
                break;
            case 9011:
                // Request 9011: 1000 reloads and jumps to the top, 1001 reloads and passes
                // RESULT_OK up, and 1002 reads the changed item from the "KEY_NEWS_ITEM" extra and
                // updates its vote, which needs a non-null data intent.
                switch (resultCode) {
                    case 1000:
                        mPresenter.refreshData();
                        mRecycleView.scrollToPosition(0);
                        break;
                    case 1001:
                        mPresenter.refreshData();
                        setResult(Activity.RESULT_OK);
                        break;
                    case 1002:
                        GroupNewsItem item = (GroupNewsItem) data.getSerializableExtra("KEY_NEWS_ITEM");
                        mPresenter.updateVote(item);
                        break;
                }
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Whether another page is actually requested is left to the presenter.
        mPresenter.checkToLoadMore();
    }

    public void notifyItemChanged(int position) {
        mRecycleView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onSelectStickTop(GroupNewsItem item) {
        mPresenter.setItemStickTop(item);
    }

    @Override
    public void onSelectDelete(GroupNewsItem item) {
        showDeleteItemDialog(item);
    }

    private void showItemEditDialog(GroupNewsItem item) {
        // A new dialog is built on each call, and this fragment receives its stick-top and delete
        // choices through onSelectStickTop and onSelectDelete.
        NewsItemMenuDialog dialog = new NewsItemMenuDialog(getActivity());
        dialog.setData(item);
        dialog.setOnClickListener(this);
        PluginRely.setBottomInWindowAnim(dialog.getWindow());
        dialog.show();
    }

    final void showDeleteTaskDialog() {
        IPluginDefaultFooterListener listener = new IPluginDefaultFooterListener() {

            @Override
            public void onEvent(int action, Object extend) {
                switch (action) {
                    case 11:
                        // Only action 11 from the alert ends the task; any other action just
                        // closes the dialog.
                        mPresenter.finishTask();
                        break;
                }
            }
        };
        PluginRely.showAlertDialog(listener, "\u786e\u5b9a\u7ec8\u6b62\u4efb\u52a1\u5417\uff1f", "\u63d0\u793a", getActivity(), new Object[]{});
    }

    private void showDeleteItemDialog(GroupNewsItem item) {
        IPluginDefaultFooterListener listener = new IPluginDefaultFooterListener() {

            @Override
            public void onEvent(int action, Object extend) {
                // The item is read back from the Object[] given to showAlertDialog, so objs[0] is
                // the item passed at the bottom of this method.
                Object[] objs = (Object[]) extend;
                GroupNewsItem newsItem = (GroupNewsItem) objs[0];
                switch (action) {
                    case 11:
                        mPresenter.deleteItem(newsItem);
                        break;
                }
            }
        };
        PluginRely.showAlertDialog(listener, getResources().getString(R.string.tip_delete_ask), getResources().getString(R.string.tip_attention), getActivity(), new Object[]{item});
    }

    private void showMenu() {
        // The menu object is created once, and its icon is a 48 dp wide, full-height view with a
        // 10 dp right margin whose click opens the overflow dialog.
        if (mEditMenu == null) {
            mEditMenu = new Menu<ImageView>() {

                @Override
                public ImageView getMenuView() {
                    if (mFinishView == null) {
                        mFinishView = new ImageView(getActivity());
                        mFinishView.setImageResource(R.drawable.icon_more);
                        mFinishView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        int width = GroupUtil.dipToPixel(getActivity(), 48);
                        int margin = GroupUtil.dipToPixel(getActivity(), 10);

                        TitleBar.LayoutParams lp = new TitleBar.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                        lp.rightMargin = margin;
                        mFinishView.setLayoutParams(lp);
                        mFinishView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showMenuDialog();
                            }
                        });
                    }
                    return mFinishView;
                }
            };
        }
        mTitleBar.addMenu(mEditMenu);
    }


    /*******
     * SwipeRefreshLayout interface. *******
     */
    @Override
    public void onRefresh() {
        // Switches the spinner on even when the gesture has not, then reloads the first page with
        // the refresh flag set.
        setSwipeLayoutRefreshing(true);
        mPresenter.loadData(false, true);
    }

    @SuppressWarnings("deprecation")
    public void setSwipeLayoutRefreshing(boolean refreshing) {
        // The refreshing state is changed only when it differs from the requested one, and the
        // call does nothing before the layout exists.
        if (mSwipeLayout != null) {
            if (refreshing) {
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

    public void setIsLoadMore(boolean loadMore) {
        mRecycleView.setLoadingMore(loadMore);
    }

    public void setHasMore(boolean hasMore) {
        // Stores the inverse, so hasMore=false marks the list as having no more data.
        mRecycleView.setIsNoMoreData(!hasMore);
    }

    public void showFootError() {
        mFooterView.showErrorView();
    }

    public void showLoadingView() {
        hide(mSwipeLayout)
                .hide(mBottomLayout);
        mEmptyView.loading();
    }

    public void showErrorView() {
        hide(mSwipeLayout)
                .hide(mBottomLayout);
        mEmptyView.loadError();
        // After an error, pull-to-refresh is re-checked so it stays usable only if the presenter
        // still holds items.
        updatePullRefreshEnable();
    }

    public void scrollToTop() {
        mRecycleView.scrollToPosition(0);
    }

    public SuperRecycleView getRecycleView() {
        return mRecycleView;
    }

}
