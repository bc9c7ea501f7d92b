package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.adapter.OtherApplyListAdapter;
import com.torbedor.k12.group.callback.GroupApi;
import com.torbedor.k12.group.fragment.GroupOtherApplyListFragment;
import com.torbedor.k12.group.model.GroupApplyBean;
import com.torbedor.k12.group.model.GroupApplyListBody;
import com.torbedor.k12.group.ui.widget.FooterView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.CommonUtil;

public final class GroupOtherApplyListPresenter extends FragmentPresenter<GroupOtherApplyListFragment> implements
    OtherApplyListAdapter.OnApplyClickListener, SuperRecycleView.OnLoadMoreListener, FooterView.OnErrorViewClickListener {
    public GroupApplyListBody applyListBody;
    /**
     * Number of items asked for in each request, whether it is the first page or a later one.
     */
    private final int pageSize = 20;

    private OtherApplyListAdapter applyListAdapter;

    public GroupOtherApplyListPresenter(GroupOtherApplyListFragment view) {
        super(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().bindEmptyView(3, "");
        getView().bindFooterViewState(0);
        loadOtherApplyList(false);
    }

    @Override
    public void onErrorViewClick() {
        getView().bindEmptyView(0, "");
        getView().bindFooterViewState(3);
        loadOtherApplyList(true);
    }

    @Override
    public void onLoadMore() {
        getView().bindEmptyView(0, "");
        getView().bindFooterViewState(3);
        loadOtherApplyList(true);
    }

    /**
     * The first call needs the view attached, because it builds the adapter from the fragment's
     * activity. Later calls return that same instance, so the click listener is registered only
     * once.
     */
    public OtherApplyListAdapter getMyApplyListAdapter() {
        if (applyListAdapter == null) {
            applyListAdapter = new OtherApplyListAdapter(getView().getActivity());
            applyListAdapter.setOtherApplyListClickListener(this);
        }
        return applyListAdapter;
    }

    /**
     * Despite its name, isRefresh true means appending a further page: it marks the view as
     * loading more and builds a cursor. False resets the loading-more and no-more-data flags and
     * starts from the beginning.
     */
    public void loadOtherApplyList(boolean isRefresh) {
        if (!isRefresh) {
            getView().setLoadingMore(false);
            getView().setIsNoMoreData(false);
        } else {
            getView().setLoadingMore(true);
        }

        OtherApplyListCallback otherApplyListCallback = new OtherApplyListCallback(this, isRefresh);
        // the next page starts after the apply time of the last pending apply
        String cursorStr = "";
        if (isRefresh) {
            if (this.applyListBody != null && this.applyListBody.todoList != null && this.applyListBody.todoList.size() > 0) {
                // Appending to the empty string turns applyTimeRaw into its text form for the API.
                cursorStr = cursorStr + this.applyListBody.todoList.get(this.applyListBody.todoList.size() - 1).applyTimeRaw;
            }
        }
        GroupApi.loadOtherApplyList(otherApplyListCallback, cursorStr, pageSize);
    }

    @Override
    public void onApplyAgreeClick(GroupApplyBean groupApplyBean) {
        // Clicks are dropped for a null item, a detached view, or a repeat tap within CommonUtil's
        // quick-click window. Agree passes true to dealApplyRequest, and refuse below passes
        // false.
        if (groupApplyBean != null && isViewAttached() && !CommonUtil.inQuickClick()) {
            GroupApi.dealApplyRequest(new ApplyAgreeCallback(this, groupApplyBean), groupApplyBean.applyId, true);
        }
    }

    @Override
    public void onApplyRefusedClick(GroupApplyBean groupApplyBean) {
        if (groupApplyBean != null && isViewAttached() && !CommonUtil.inQuickClick()) {
            GroupApi.dealApplyRequest(new ApplyRefuseCallback(this, groupApplyBean), groupApplyBean.applyId, false);
        }
    }
}
