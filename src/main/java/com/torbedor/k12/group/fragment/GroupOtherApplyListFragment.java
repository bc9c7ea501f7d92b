/*
 * Shows a pull-to-refresh list whose adapter and loading both come from OtherApplyPresenter, which
 * is created in the constructor. initView registers that presenter as the recycler view's
 * load-more listener and as the footer's error-click listener. A swipe down and a tap on the empty
 * view both call loadOtherApplyList(false), and the public setters below are how the display is
 * updated.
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
import com.torbedor.k12.group.presenter.OtherApplyPresenter;
import com.torbedor.k12.group.ui.widget.EmptyViewGroup;
import com.torbedor.k12.group.ui.widget.LoadMoreFooterView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

public class GroupOtherApplyListFragment extends BaseFragment<OtherApplyPresenter> implements SwipeRefreshLayout.OnRefreshListener, EmptyViewGroup.OnReFetchListener {
    private EmptyViewGroup mEmptyViewGroup;
    public LoadMoreFooterView mFooterLoadingView;
    private SuperRecycleView mApplyListRv;
    private RecyclerView.LayoutManager mLayoutManager;
    private View mRootView;
    private NumbSwipeRefreshLayout mSwipeLayout;

    public GroupOtherApplyListFragment(){
        super();
        setPresenter(new OtherApplyPresenter(this));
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
        // The presenter takes load-more callbacks here and footer error clicks below, so a retry
        // after a failed page goes through the same object.
        mApplyListRv.setLoadMoreListener(mPresenter);
        mApplyListRv.setLayoutManager(mLayoutManager);
        mApplyListRv.setBgPaintColor(getResources().getColor(R.color.color_fff3f3f3));
        mFooterLoadingView = new LoadMoreFooterView(getActivity());
        mFooterLoadingView.setOnErrorViewClickListener(mPresenter);
        mFooterLoadingView.setEndViewBackgroundColor(getResources().getColor(R.color.color_fff3f3f3));
        mApplyListRv.addFooterView(mFooterLoadingView);
        mApplyListRv.setAdapter(mPresenter.getMyApplyListAdapter());
        mEmptyViewGroup.setReFetchListener(this);
        mSwipeLayout.setColorSchemeColors(new int[]{PluginRely.getColor(R.color.theme_color_font)});//设置样式动画进度条的颜色
        mSwipeLayout.setSwipeableChildren(mApplyListRv);//指定可滑动的子view
    }

    /**
     * Toggles the spinner only when its state differs. It does nothing until initView has assigned
     * mSwipeLayout, so it can be called before the view exists.
     */
    public void setSwipeLayoutRefreshing(boolean refreshing) {
        if (mSwipeLayout != null){
            if (refreshing){
                if (!mSwipeLayout.isRefreshing()){
                    mSwipeLayout.setRefreshing(true);
                }
            }else { //取消刷新
                if (mSwipeLayout.isRefreshing()){
                    mSwipeLayout.setRefreshing(false);
                }
            }
        }
    }

    public void setPreloadCount(int count) {
        if (mApplyListRv != null) {
            mApplyListRv.setPreloadCount(count);
        }
    }

    @Override
    public void reFetchData() {
        // The empty view is set to state 3 and the footer to state 0 before the reload, so
        // whatever they showed earlier is replaced first.
        bindEmptyView(3, "");
        bindFooterViewState(0);
        mPresenter.loadOtherApplyList(false);
    }

    /**
     * Unlike setSwipeLayoutRefreshing, this setter and the ones after it have no null check, so
     * they need onCreateView to have run.
     */
    public void setLoadingMore(boolean loadingMore) {
        mApplyListRv.setLoadingMore(loadingMore);
    }

    public void setIsNoMoreData(boolean isNoMoreData) {
        mApplyListRv.setIsNoMoreData(isNoMoreData);
    }

    public void bindFooterViewState(int state) {
        mFooterLoadingView.bindFooterViewState(state);
    }

    public void updateData() {
        mApplyListRv.getAdapter().notifyDataSetChanged();
    }

    /**
     * Only state 0 shows the list; every other state hides it behind the empty view. State 2 also
     * adds the extra tip, and any other state removes it so it does not linger from an earlier
     * state 2.
     */
    public void bindEmptyView(int state, String message) {
        if (state == 0){
            mApplyListRv.setVisibility(View.VISIBLE);
        }else {
            mApplyListRv.setVisibility(View.GONE);
        }
        mEmptyViewGroup.bindView(state, message);
        if (state == 2) {
            mEmptyViewGroup.addEmptyTipTv("温馨提示：在您创建的家族内，点击右上“更多信息”，可以设置加入家族的方式哦", null);
        }else {
            mEmptyViewGroup.removeEmptyTipTv();
        }
    }

    /**
     * When a user swipe starts this, the layout is already refreshing, so the isRefreshing check
     * turns the next call into a no-op.
     */
    @Override
    public void onRefresh() {
        setSwipeLayoutRefreshing(true);
        mPresenter.loadOtherApplyList(false);
    }
}
