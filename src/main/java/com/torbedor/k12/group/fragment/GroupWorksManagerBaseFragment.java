/*
 * Serves as the base screen for managing a paged list of published works, with pull-to-refresh, a
 * load-more footer, a search bar and an expandable publish menu. The presenter is created in the
 * constructor. A refresh calls loadData(1), while reaching the list end or tapping the footer's
 * error view calls loadMore. updateView is the path by which a page result is applied: it stops
 * both loading indicators, records whether more data exists and sets the footer state.
 * showErrorView, showLoading, showNoneView and updateData switch the swipe layout, search bar,
 * list and empty view together. Subclasses extend initTitleBar and initView, which must call
 * super, and route the publish controls' clicks to onPublishClick.
 */
package com.torbedor.k12.group.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.extend.swipeRefreshLayout.NumbSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.NoteManagerAdapter;
import com.torbedor.k12.group.listener.ItemClickListener;
import com.torbedor.k12.group.model.GroupWorksBody;
import com.torbedor.k12.group.model.Note;
import com.torbedor.k12.group.model.NoteItem;
import com.torbedor.k12.group.presenter.GroupWorksManagerPresenter;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.ui.widget.LoadMoreFooterView;
import com.torbedor.k12.group.ui.widget.PaddingItemDecoration;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

public class GroupWorksManagerBaseFragment extends BaseFragment<GroupWorksManagerPresenter> implements SwipeRefreshLayout.OnRefreshListener, SuperRecycleView.LoadMoreListener, LoadMoreFooterView.ErrorViewClickListener {

    protected TitleBar mTitleBar;
    protected SuperRecycleView mRecycleView;
    protected EmptyView mEmptyView;
    protected NoteManagerAdapter mAdapter;
    protected NumbSwipeRefreshLayout mSwipeLayout;
    protected LoadMoreFooterView mFooterLoadingView;

    protected View mRootView;
    protected View mSearchLayout;
    protected EditText mSearchEditText;
    protected TextView mSearchBtn;
    protected View mSearchClear;
    protected TextView mBtnPublish;
    protected View mBtnLayout;
    protected View mShadowPublish;

    protected View mBtnTypeText;
    protected View mBtnTypeImage;
    /**
     * Set to true after a successful delete.
     */
    protected boolean mHasChanged;
    /**
     * Holds the latest show or hide animation. While it is running, new show or hide requests are
     * dropped.
     */
    protected ValueAnimator mShadowAnimator;
    /**
     * Becomes true as soon as a show starts. It becomes false only when a hide animation ends or
     * is cancelled. The publish button uses it to choose between show and hide.
     */
    protected boolean isLayoutExpand = false;

    public GroupWorksManagerBaseFragment() {
        setPresenter(new GroupWorksManagerPresenter(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The first visible position is stored under "firstPosition", and restoreSavedState reads
        // it back with a default of 0.
        outState.putInt("firstPosition", mRecycleView.getFirstVisiblePosition());
    }

    /**
     * The presenter restores its own state first, so getData returns the restored body. If the
     * list is empty and the load did not succeed, the error view is shown. Otherwise there is no
     * more data once the list size reaches total. For example, 20 of 45 gives false, which keeps
     * load-more active.
     */
    protected void restoreSavedState(Bundle savedInstanceState) {
        mPresenter.restoreSavedState(savedInstanceState);
        int position = savedInstanceState.getInt("firstPosition", 0);
        mRecycleView.scrollToPosition(position);
        GroupWorksBody body = mPresenter.getData();
        // An empty list after a successful load falls through to updateView, and updateData then
        // shows the empty "none" view rather than the error view.
        if (body.list.size() == 0 && !mPresenter.isLoadSuccess()) {
            showErrorView();
        } else {
            boolean isNoMore = body.list.size() >= body.total;
            updateView(body.list, isNoMore);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initTitleBar and initView both look views up in mRootView, so it must be assigned before
        // they run.
        mRootView = inflater.inflate(R.layout.fragment_works_manager, null);

        initTitleBar();
        initView();

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restoring happens only when the fragment is recreated, and after onCreateView, because
        // it scrolls mRecycleView and updates the adapter.
        if (savedInstanceState != null)
            restoreSavedState(savedInstanceState);
    }

    @CallSuper
    protected void initTitleBar() {
        mTitleBar = mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIconDefault();
        mTitleBar.setImmersive(getIsImmersive());

        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @CallSuper
    protected void initView() {
        mSwipeLayout = mRootView.findViewById(R.id.numbSwipeLayout);
        mRecycleView = mRootView.findViewById(R.id.super_recycler_view);
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.empty_view);
        mEmptyView.setNoDataTip("空空如也", R.drawable.default_pic_no_data);
        mSearchLayout = mRootView.findViewById(R.id.search_bar_layout);
        mSearchEditText = (EditText) mRootView.findViewById(R.id.search_edit_text);
        mSearchBtn = (TextView) mRootView.findViewById(R.id.btn_to_search);
        mSearchClear = mRootView.findViewById(R.id.btn_search_clear);
        mBtnPublish = (TextView) mRootView.findViewById(R.id.btn_publish_work);
        mBtnLayout = mRootView.findViewById(R.id.layout_btn_publish_works);
        mShadowPublish = mRootView.findViewById(R.id.shadow_btn_publish_works);
        mBtnTypeText = mRootView.findViewById(R.id.btn_publish_works_text);
        mBtnTypeImage = mRootView.findViewById(R.id.btn_publish_works_text_image);

        // The pull-to-refresh gesture is tied to the recycler view, and a pull arrives at
        // onRefresh.
        mSwipeLayout.setSwipeableChildren(mRecycleView);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(new int[]{PluginRely.getColor(R.color.theme_color_font)});

        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setLoadMoreListener(this);
        int padding = GroupUtil.dipToPixel2(getActivity(), 6);
        com.torbedor.k12.group.ui.widget.PaddingItemDecoration decoration = new PaddingItemDecoration(0, padding, 0, padding);
        mRecycleView.addItemDecoration(decoration);

        // The footer's error view sends its clicks to onErrorViewClick, which retries loadMore.
        mFooterLoadingView = new LoadMoreFooterView(getActivity());
        mFooterLoadingView.setEndViewBackgroundColor(0);
        mFooterLoadingView.setNoMoreStr("到底儿了哦~");
        mFooterLoadingView.setOnErrorViewClickListener(this);
        mRecycleView.addFooterView(mFooterLoadingView);

        mAdapter = new NoteManagerAdapter();
        mAdapter.setOnItemClickListener(new ItemClickListener<NoteItem>() {
            @Override
            public void onItemClick(View view, int itemType, int position, final NoteItem item) {
                // Type 2 republishes with id 0, and type 3 republishes with the item's own id.
                // Type 5 asks first and then republishes with the item's id. Type 4 opens the
                // detail page, and type 1 asks before deleting.
                switch (itemType) {
                    case 1:
                        showDeleteDialog(item);
                        break;
                    case 2:
                        mPresenter.rePublishWorks(item, 0);
                        break;
                    case 3:
                        mPresenter.rePublishWorks(item, item.id);
                        break;
                    case 4:
                        mPresenter.gotoWorkDetail(item);
                        break;
                    case 5:
                        showRePublishDialog(item, item.id);
                }
            }
        });
        mRecycleView.setAdapter(mAdapter);
    }

    /**
     * 蒙层和类型按钮显示动画
     */
    protected void startPublishShadowAnimator(final boolean show) {
        // A tap during the 300 ms animation is ignored, so a show and a hide never overlap.
        if (mShadowAnimator != null && mShadowAnimator.isRunning()) {
            return;
        }
        // For a show, the views are made visible before the first frame so they can fade in. For a
        // hide, they stay visible until the animation ends or is cancelled.
        if (show) {
            mBtnLayout.setVisibility(View.VISIBLE);
            mShadowPublish.setVisibility(View.VISIBLE);
            isLayoutExpand = true;
        }
        mShadowAnimator = ValueAnimator.ofFloat(0, 1);
        mShadowAnimator.setDuration(300);
        mShadowAnimator.setInterpolator(new LinearInterpolator());
        mShadowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction runs linearly from 0 to 1 over 300 ms. A show uses it directly as
                // alpha, and a hide uses 1 minus it, so at 150 ms both views are at 0.5.
                float currentValue = animation.getAnimatedFraction();
                if (show) {
                    mShadowPublish.setAlpha(currentValue);
                    mBtnLayout.setAlpha(currentValue);
                } else {
                    mShadowPublish.setAlpha(1 - currentValue);
                    mBtnLayout.setAlpha(1 - currentValue);
                }
            }
        });
        mShadowAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha is reset to 1 in both directions, so the views never keep a faded alpha.
                // After a hide they are also set to GONE.
                mShadowPublish.setAlpha(1);
                mBtnLayout.setAlpha(1);
                if (!show) {
                    mBtnLayout.setVisibility(View.GONE);
                    mShadowPublish.setVisibility(View.GONE);
                    isLayoutExpand = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel is handled the same way as an end, so a hide never leaves the shade
                // half-transparent, visible and marked as expanded.
                mShadowPublish.setAlpha(1);
                mBtnLayout.setAlpha(1);
                if (!show) {
                    mBtnLayout.setVisibility(View.GONE);
                    mShadowPublish.setVisibility(View.GONE);
                    isLayoutExpand = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mShadowAnimator.start();
    }

    /** The publish button, its shade and the two type buttons. */
    protected void onPublishClick(View v) {
        // The publish button toggles the menu according to isLayoutExpand, and the shade and both
        // type buttons always close it.
        if (v == mBtnPublish) {
            // 发布按钮点击
            if (isLayoutExpand) {
                startPublishShadowAnimator(false);
            } else {
                startPublishShadowAnimator(true);
            }
        } else if (v == mShadowPublish) {
            // 蒙层点击
            startPublishShadowAnimator(false);
        } else if (v == mBtnTypeText) {
            // 文字按钮点击
            startPublishShadowAnimator(false);
            // Publishing starts while the close animation is still running. It does not wait for
            // the animation to finish.
            mPresenter.publishWorks(Note.NOTE_TYPE_ACTICLE);
        } else if (v == mBtnTypeImage) {
            // 图片按钮点击
            startPublishShadowAnimator(false);
            mPresenter.publishWorks(Note.NOTE_TYPE_PIC);
        }
    }

    public void showDeleteDialog(final NoteItem item) {
        // The delete warning is built from the item together with the limitDays of the presenter's
        // current data.
        String tip = item.getDeleteTip(mPresenter.getData().limitDays);

        PluginRely.showAlertDialog(new PluginRely.IPluginDefaultFooterListener() {

            @Override
            public void onEvent(int whichButton, Object object) {
                switch (whichButton) {
                    // confirm button
                    case 11:
                        mPresenter.deleteItem(item);
                        break;
                }
            }
        }, tip, "提示", getActivity(), item);
    }

    public void showRePublishDialog(final NoteItem item, final int onlineNoteId) {
        String tip = getResources().getString(R.string.tip_work_republish_ask);

        PluginRely.showAlertDialog(new PluginRely.IPluginDefaultFooterListener() {

            @Override
            public void onEvent(int whichButton, Object object) {
                switch (whichButton) {
                    // confirm button
                    case 11:
                        // Confirming republishes with the onlineNoteId the caller passed in.
                        mPresenter.rePublishWorks(item, onlineNoteId);
                        break;
                }
            }
        }, tip, "提示", getActivity(), item);
    }

    /**
     * The error view hides the search bar, the list and the swipe layout, so pull-to-refresh is
     * not available until another view state is shown.
     */
    public void showErrorView() {
        mSearchLayout.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.GONE);
        mSwipeLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.loadError();
    }

    public void showLoading() {
        mSwipeLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.loading();
    }

    public void showNoneView() {
        mSwipeLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.loadSuccess(true);
    }

    public void setLoadingMore(boolean isLoading) {
        mRecycleView.setLoadingMore(isLoading);
    }

    public void bindFooterViewState(int state) {
        mFooterLoadingView.bindFooterViewState(state);
    }

    public void setIsNoMoreData(boolean isNoMore) {
        mRecycleView.setIsNoMoreData(isNoMore);
    }

    /**
     * The item is removed from the adapter's list, and updateData then shows the none view if it
     * was the last one. The presenter's total is not changed here.
     */
    public void onItemDeleteSuccess(NoteItem item) {
        mHasChanged = true;
        List<NoteItem> list = mAdapter.getData();
        list.remove(item);
        updateData(list);
        PluginRely.showToast("删除成功");
    }

    public void updateView(List<NoteItem> entry, boolean isNoMoreData) {
        setLoadingMore(false);
        setSwipeLayoutRefreshing(false);
        setIsNoMoreData(isNoMoreData);
        updateData(entry);

        // Footer state 2 is bound when there is no more data, and 0 otherwise.
        int footerState = isNoMoreData ? 2 : 0;
        bindFooterViewState(footerState);
    }

    public void updateData(List<NoteItem> entry) {
        // A null or empty list shows the none view, and the adapter keeps its previous items.
        if (entry == null || entry.size() == 0) {
            showNoneView();
        } else {
            mSwipeLayout.setVisibility(View.VISIBLE);
            mSearchLayout.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // limitDays is set before setData, so rows rebound by the notify below use the current
            // value.
            mAdapter.setLimitDays(mPresenter.getData().limitDays);
            mAdapter.setData(entry);
            mRecycleView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 设置下拉刷新状态
     */
    public void setSwipeLayoutRefreshing(boolean isRefreshing) {
        // Refreshing is changed only when it differs from the current state. The null check covers
        // calls made before initView.
        if (mSwipeLayout != null) {
            if (isRefreshing) {
                if (!mSwipeLayout.isRefreshing())
                    mSwipeLayout.setRefreshing(true);
            } else {
                if (mSwipeLayout.isRefreshing())
                    mSwipeLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onErrorViewClick() {
        // The footer is switched to state 3 before the retry, so it changes away from its error
        // state while loadMore runs.
        mFooterLoadingView.bindFooterViewState(3);
        mPresenter.loadMore();
    }

    @Override
    public void onRefresh() {
        // The spinner is set explicitly because onFragmentResult also calls this method without
        // any pull gesture. The reload always starts from page 1.
        setSwipeLayoutRefreshing(true);
        mPresenter.loadData(1);
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadMore();
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 9016:
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result for request 9016 reloads the list from the first page.
                    onRefresh();
                }
                break;
            default:
                break;
        }
    }
}
