/*
 * Shows the current user's list of applications with pull-to-refresh, paging and an empty or error
 * view. MyApplyListPresenter, created in the constructor, loads the data, supplies the adapter and
 * receives the load-more and footer-retry callbacks. The presenter updates the screen through the
 * public set and bind methods, and both a manual pull and a retry end in loadMyApplyList(false).
 */
package com.torbedor.k12.group.fragment;

import android.os.Bundle;
import android.support.extend.swipeRefreshLayout.NumbSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.presenter.MyApplyListPresenter;
import com.torbedor.k12.group.ui.widget.EmptyViewGroup;
import com.torbedor.k12.group.ui.widget.LoadMoreFooterView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

public class GroupMyApplyListFragment extends BaseFragment<MyApplyListPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, EmptyViewGroup.OnReFetchListener {

    private View mRootView;

    private RecyclerView.LayoutManager mLayoutManager;
    public LoadMoreFooterView mFooterLoadingView;
    private NumbSwipeRefreshLayout mSwipeLayout;
    private SuperRecycleView mApplyListRv;
    private EmptyViewGroup mEmptyViewGroup;

    public GroupMyApplyListFragment() {
        setPresenter(new MyApplyListPresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GroupUtil.clearWindowFlagSecure(getActivity().getWindow());
        mRootView = inflater.inflate(R.layout.fragment_group_my_apply_list, null, false);
        initView();
        return mRootView;
    }

    private void initView() {
        mSwipeLayout = (NumbSwipeRefreshLayout) mRootView.findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(this);
        mEmptyViewGroup = (EmptyViewGroup) mRootView.findViewById(R.id.empty_view);
        mApplyListRv = (SuperRecycleView) mRootView.findViewById(R.id.super_recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mApplyListRv.setLoadMoreListener(mPresenter);
        mApplyListRv.setLayoutManager(mLayoutManager);
        // The list background paint and the footer end view below use the same color_fff3f3f3, so
        // the list and the footer end area match.
        mApplyListRv.setBgPaintColor(getResources().getColor(R.color.color_fff3f3f3));

        mFooterLoadingView = new LoadMoreFooterView(getActivity());
        mFooterLoadingView.setEndViewBackgroundColor(getResources().getColor(R.color.color_fff3f3f3));
        mFooterLoadingView.setOnErrorViewClickListener(mPresenter);

        mApplyListRv.addFooterView(mFooterLoadingView);
        mApplyListRv.setAdapter(mPresenter.getMyApplyListAdapter());
        mEmptyViewGroup.setReFetchListener(this);
        mSwipeLayout.setColorSchemeColors(new int[]{
                PluginRely.getColor(R.color.theme_color_font)
        });
        mSwipeLayout.setSwipeableChildren(mApplyListRv);
    }

    /**
     * The null check lets this be called before initView assigns mApplyListRv; in that case the
     * call does nothing.
     */
    public void setPreloadCount(int count) {
        if (mApplyListRv != null) {
            mApplyListRv.setPreloadCount(count);
        }
    }

    /**
     * Changes the spinner only when its current state differs from the request, and does nothing
     * before initView has assigned mSwipeLayout.
     */
    public void setSwipeLayoutRefreshing(boolean isRefreshing) {
        if (mSwipeLayout != null) {
            if (isRefreshing) {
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

    @Override
    public void reFetchData() {
        // Passing 3 hides the list before the reload, and footer state 0 resets the footer.
        bindEmptyView(3, "");
        bindFooterViewState(0);
        mPresenter.loadMyApplyList(false);
    }

    public void setLoadingMore(boolean isLoadingMore) {
        mApplyListRv.setLoadingMore(isLoadingMore);
    }

    public void setIsNoMoreData(boolean isNoMoreData) {
        mApplyListRv.setIsNoMoreData(isNoMoreData);
    }

    public void bindFooterViewState(int loadState) {
        mFooterLoadingView.bindFooterViewState(loadState);
    }

    public void updateData() {
        mApplyListRv.getAdapter().notifyDataSetChanged();
    }

    /**
     * Only state 0 keeps the list visible; every other state hides it and leaves the display to
     * EmptyViewGroup, which gets the state and tip unchanged.
     */
    public void bindEmptyView(int emptyState, String tip) {
        if (emptyState == 0) {
            mApplyListRv.setVisibility(View.VISIBLE);
        } else {
            mApplyListRv.setVisibility(View.GONE);
        }

        mEmptyViewGroup.bindView(emptyState, tip);

    }

    @Override
    public void onRefresh() {
        // Marks the layout as refreshing through the guarded helper, which skips setRefreshing
        // when the pull gesture has already set it, then asks the presenter to reload.
        setSwipeLayoutRefreshing(true);
        mPresenter.loadMyApplyList(false);
    }
}
