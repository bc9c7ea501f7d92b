/*
 * Drives the screen that lists other users' applications to join the group. It loads the first
 * page when the view is created, loads further pages on load-more and footer-retry events, and
 * sends accept or refuse requests from adapter clicks. Page data lives in the public applyList
 * field. OtherApplyListCallback replaces or extends it, and the accept and refuse callbacks edit
 * it. Every update goes through the one adapter returned by getMyApplyListAdapter.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.adapter.OtherApplyAdapter;
import com.torbedor.k12.group.fragment.GroupOtherApplyListFragment;
import com.torbedor.k12.group.model.GroupApplyBean;
import com.torbedor.k12.group.model.GroupApplyListBody;
import com.torbedor.k12.group.request.CircleApi;
import com.torbedor.k12.group.ui.widget.LoadMoreFooterView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

public class OtherApplyPresenter extends FragmentPresenter<GroupOtherApplyListFragment> implements
        OtherApplyAdapter.OnApplyActionListener,
        SuperRecycleView.LoadMoreListener,
        LoadMoreFooterView.ErrorViewClickListener {

    private OtherApplyAdapter applyAdapter;
    public GroupApplyListBody applyList;


    public OtherApplyPresenter(GroupOtherApplyListFragment mView) {
        super(mView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view is put into its initial empty and footer states before the first request goes
        // out.
        getView().bindEmptyView(3, "");
        getView().bindFooterViewState(0);
        loadOtherApplyList(false);

    }

    @Override
    public void onErrorViewClick() {
        // A retry after a failed page goes through the same load-more path as scrolling to the
        // bottom.
        getView().bindEmptyView(0, "");
        getView().bindFooterViewState(3);
        loadOtherApplyList(true);
    }

    /**
     * 列表滑动到底部时加载下一页
     */

    @Override
    public void onLoadMore() {
        getView().bindEmptyView(0, "");
        getView().bindFooterViewState(3);
        loadOtherApplyList(true);
    }

    @Override
    public void onApplyAgreeClick(GroupApplyBean applyBean) {
        // Clicks are ignored for a null bean, a detached view, or a repeat click that
        // GroupUtil.inQuickClick reports.
        if (applyBean == null || !isViewAttached() || GroupUtil.inQuickClick()) return;
        CircleApi.dealApplyRequest(new ApplyAgreeCallback(this, applyBean), applyBean.applyId, true);
    }

    /**
     * 拒绝同意按钮点击事件
     */
    @Override
    public void onApplyRefusedClick(GroupApplyBean applyBean) {
        if (applyBean == null || !isViewAttached() || GroupUtil.inQuickClick()) return;
        // The final flag is false here and true in the accept path. A separate callback handles
        // each reply.
        CircleApi.dealApplyRequest(new ApplyRefuseCallback(this, applyBean), applyBean.applyId, false);
    }

    /**
     * 他人申请列表
     *
     * @param load 是否加载更多
     */
    public void loadOtherApplyList(boolean load) {
        // A fresh load resets the paging flags, while a load-more only marks loading as in
        // progress.
        if (!load) {
            getView().setLoadingMore(false);
            getView().setIsNoMoreData(false);
        } else {
            getView().setLoadingMore(true);
        }

        // The paging cursor is the applyTimeRaw of the last pending entry, as a string. A fresh
        // load, or a load-more with no pending entries, sends an empty string. The page size of 20
        // matches the threshold OtherApplyListCallback uses to detect the last page.
        CircleApi.loadOtherApplyList(new OtherApplyListCallback(this, load),
                load ? (applyList != null && applyList.todoList != null && applyList.todoList.size() > 0 ?
                        applyList.todoList.get(applyList.todoList.size() - 1).applyTimeRaw + "" : "") : "",
                20);
    }


    /**
     * Creates the adapter on first call, with this presenter as its click listener, so the
     * presenter and all callbacks update one instance. The view must have an activity at that
     * moment.
     */
    public OtherApplyAdapter getMyApplyListAdapter() {
        if (applyAdapter == null) {
            applyAdapter = new OtherApplyAdapter(getView().getActivity());
            applyAdapter.setOtherApplyListClickListener(this);
        }

        return applyAdapter;
    }
}
