/*
 * Drives the user's own application list: on view creation it shows the initial empty state and
 * requests the first page, and both load-more and a tap on the footer error request the next page.
 * Pages are fetched from CircleApi 20 at a time, with the last pending item's raw apply time as
 * the cursor, and LoadMyApplyListCallback merges each result into applyListBody.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.adapter.MyApplyAdapter;
import com.torbedor.k12.group.fragment.GroupMyApplyListFragment;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupApplyListBody;
import com.torbedor.k12.group.request.CircleApi;
import com.torbedor.k12.group.ui.widget.LoadMoreFooterView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;

public final class MyApplyListPresenter extends FragmentPresenter<GroupMyApplyListFragment> implements
		SuperRecycleView.LoadMoreListener, LoadMoreFooterView.ErrorViewClickListener {

	/**
	 * Package-private, so LoadMyApplyListCallback can replace or extend it.
	 */
	GroupApplyListBody applyListBody;
	private MyApplyAdapter applyListAdapter;

	public MyApplyListPresenter(GroupMyApplyListFragment view) {
		super(view);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getView().bindEmptyView(3, "");
		getView().bindFooterViewState(0);

		loadMyApplyList(false);
	}

	@Override
	public void onErrorViewClick() {
		getView().bindEmptyView(0, "");
		getView().bindFooterViewState(3);

		loadMyApplyList(true);
	}

	@Override
	public void onLoadMore() {
		getView().bindEmptyView(0, "");
		getView().bindFooterViewState(3);

		loadMyApplyList(true);
	}

	public final MyApplyAdapter getMyApplyListAdapter() {
		if (applyListAdapter == null) {
			// Created lazily from the view's activity, so the first call needs the fragment to be
			// attached.
			applyListAdapter = new MyApplyAdapter(getView().getActivity());
		}
		return applyListAdapter;
	}

	public final void loadMyApplyList(boolean loadMore) {
		// A first load clears both paging flags; a load-more only marks loading.
		if (!loadMore) {
			getView().setLoadingMore(false);
			getView().setIsNoMoreData(false);
		} else {
			getView().setLoadingMore(true);
		}
		String lastTag = loadMore ? getLastApplyTag() : "";

		FetchCallback<GroupApplyListBody> callback = new LoadMyApplyListCallback(this, loadMore);
		CircleApi.loadMyApplyList(callback, lastTag, 20);
	}

	private String getLastApplyTag() {
		String tag = "";
		// An empty or missing list gives an empty tag, the same cursor that a first load sends.
		if (applyListBody != null && applyListBody.todoList != null && applyListBody.todoList.size() > 0) {
			tag = applyListBody.todoList.get(applyListBody.todoList.size() - 1).applyTimeRaw + "";
		}
		return tag;
	}
}
