/*
 * Lists the circles a share can be sent to, in a paged recycler view. The presenter owns the
 * adapter and handles load-more and footer retry clicks, and it drives this view back through the
 * public setters that set loading, no-more-data, footer, empty-view and data-change states. Two
 * paths reload the first page: a retry from the empty view, and an OK result from a fragment
 * opened from here.
 */
package com.torbedor.k12.group.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.presenter.SelectShareGroupPresenter;
import com.torbedor.k12.group.ui.widget.EmptyViewGroup;
import com.torbedor.k12.group.ui.widget.LoadMoreFooterView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

public class SelectShareGroupFragment extends BaseFragment<SelectShareGroupPresenter> implements EmptyViewGroup.OnReFetchListener
{
	private TitleBar			mTitleBar;

	private View				mRootView;
	private SuperRecycleView	mRecycleView;
	public LoadMoreFooterView	mFooterLoadingView;
	private EmptyViewGroup		mEmptyViewGroup;
	private RecyclerView.LayoutManager	mLayoutManager;

	public SelectShareGroupFragment()
	{
		setPresenter(new SelectShareGroupPresenter(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		GroupUtil.clearWindowFlagSecure(getActivity().getWindow());
		mRootView = inflater.inflate(R.layout.fragment_select_share_group, null, false);
		initView();
		initTitleBar();
		return mRootView;
	}

	private void initView()
	{
		mRecycleView = (SuperRecycleView) mRootView.findViewById(R.id.rv_circle_list);
		mLayoutManager = new LinearLayoutManager(getActivity());
		// The presenter is both the load-more listener and the footer error-click listener, so
		// paging and retry both go through it.
		mRecycleView.setLoadMoreListener(mPresenter);
		mRecycleView.setLayoutManager(mLayoutManager);
		mFooterLoadingView = new LoadMoreFooterView(getActivity());
		// The int 0 is the fully transparent colour, so the footer's end view takes the list's
		// background.
		mFooterLoadingView.setEndViewBackgroundColor(0);
		mFooterLoadingView.setOnErrorViewClickListener(mPresenter);
		mRecycleView.addFooterView(mFooterLoadingView);
		// The adapter belongs to the presenter, and updateData notifies whichever adapter is set
		// here.
		mRecycleView.setAdapter(mPresenter.getCircleAdapter());
		mEmptyViewGroup = (EmptyViewGroup) mRootView.findViewById(R.id.empty_view);
		mEmptyViewGroup.setReFetchListener(this);
	}

	private void initTitleBar()
	{
		mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);

		mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
		mTitleBar.setImmersive(getIsImmersive());
		mTitleBar.setTitle(R.string.txt_share_to_circle);
		mTitleBar.setNavigationOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SelectShareGroupFragment.this.finish();
			}
		});
	}

	public void setLoadingMore(boolean isLoadingMore)
	{
		mRecycleView.setLoadingMore(isLoadingMore);
	}

	public void setIsNoMoreData(boolean isNoMoreData)
	{
		mRecycleView.setIsNoMoreData(isNoMoreData);
	}

	public void bindFooterViewState(int state)
	{
		mFooterLoadingView.bindFooterViewState(state);
	}

	/**
	 * The empty view gets the same state and message. State 0 shows the list, and any other state
	 * hides it so the empty view can take the space.
	 */
	public void bindEmptyView(int state, String message)
	{
		mEmptyViewGroup.bindView(state, message);
		if (state == 0)
		{
			mRecycleView.setVisibility(View.VISIBLE);
		}else
		{
			mRecycleView.setVisibility(View.GONE);
		}
	}

	public void updateData()
	{
		mRecycleView.getAdapter().notifyDataSetChanged();
	}

	@Override
	protected void onFragmentResult(int requestCode, int resultCode, Intent data)
	{
		super.onFragmentResult(requestCode, resultCode, data);
		// Only an OK result reloads the list; other result codes leave it as it is.
		if (resultCode == Activity.RESULT_OK)
		{
			mPresenter.fetchCircleList(false);
		}
	}

	@Override
	public void reFetchData()
	{
		// State 3 is not 0, so the list stays hidden and the footer is reset to state 0 until the
		// presenter binds a new state after the fetch.
		bindEmptyView(3, "");
		bindFooterViewState(0);
		mPresenter.fetchCircleList(false);

	}
}
