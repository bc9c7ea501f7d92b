/*
 * Shows one tab's vocabulary list: a recycler view with a count header, an optional tip footer,
 * and an empty view for the loading and no-data states. The presenter supplies the tip texts and
 * pushes results through updateView or showLoading. Item clicks come back through
 * onRecyclerItemClick and are passed to the presenter to play or delete the word.
 */
package com.torbedor.k12.group.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.HolderRecyclerAdapter;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.model.Vocabulary;
import com.torbedor.k12.group.presenter.VocabularyPresenter;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

public class VocabularyFragment extends BaseFragment<VocabularyPresenter> implements RecyclerItemClickListener<Vocabulary>
{

	private EmptyView						mEmptyView;
	private TextView						mHeaderView;
	private TextView						mFooterView;
	private SuperRecycleView				mRecyclerView;
	private HolderRecyclerAdapter<Vocabulary>	mAdapter;

	public VocabularyFragment()
	{
		setPresenter(new VocabularyPresenter(this));
	}

	public String getPageFeatureKey()
	{
		// Returns an empty string when no presenter is set, otherwise the presenter's tabName
		// field.
		return mPresenter == null ? "" : mPresenter.tabName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_vocabulary, null);
		mRecyclerView = (SuperRecycleView) view.findViewById(R.id.rv_vocabulary);
		mEmptyView = (EmptyView) view.findViewById(R.id.ev_vocabulary);
		mEmptyView.setNoDataTip(mPresenter.getNoDataTip(), R.drawable.default_pic_no_data);
		// The empty view starts hidden; updateView and showLoading decide later which of the two
		// views is shown.
		mEmptyView.setVisibility(View.GONE);
		// initView needs mRecyclerView found first, and it reads the footer tip from the
		// presenter.
		initView();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onRecyclerItemClick(int type, View view, int position, Vocabulary t)
	{
		// 8: play the word, 7: remove the word
		switch (type)
		{
			// Any other type code matches no case and is ignored.
			case 8:
				// The clicked view is cast to ImageView, so a type-8 click must come from an
				// ImageView in the item.
				mPresenter.playWord(t, (ImageView) view);
				break;
			case 7:
				mPresenter.deleteWord(t);
				break;
		}

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

	}

	@SuppressLint("DefaultLocale")
	public void updateView(List<Vocabulary> list, String headerTip)
	{
		// A null or empty list shows the no-data state and leaves the header untouched.
		if (list == null || list.size() == 0)
		{
			showNoneView();
		} else
		{
			mRecyclerView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			// headerTip is a format string that takes the word count. The spans assume the number
			// starts at character 4 of the result: for 125 words, end is 3 and the spans cover
			// characters 4 to 7, the three digits.
			SpannableString spanString = new SpannableString(String.format(headerTip, list.size()));
			int end = String.valueOf(list.size()).length();
			// All three spans use the same range, so the count shows coloured, bold and 20dp.
			spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff08AAE6)), 4, end + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spanString.setSpan(new StyleSpan(Typeface.BOLD), 4, end + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spanString.setSpan(new AbsoluteSizeSpan(20, true), 4, end + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			mHeaderView.setText(spanString);
			mAdapter.setData(list);
			mRecyclerView.getAdapter().notifyDataSetChanged();
		}
	}

	private void initView()
	{
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		mHeaderView = new TextView(getActivity());
		mHeaderView.setTextSize(12);
		mHeaderView.setTextColor(getResources().getColor(R.color.item_h2_text_color));
		// Padding is 20dp on top and right, 22dp on the left, and half of the vertical value
		// (10dp) toward the list.
		int padding = GroupUtil.dipToPixel2(getActivity(), 20);
		int left = GroupUtil.dipToPixel2(getActivity(), 22);
		mHeaderView.setPadding(left, padding, padding, padding / 2);
		mRecyclerView.addHeaderView(mHeaderView);
		String footerTip = mPresenter.getFooterTip();
		// The footer is added only when the presenter gives a non-empty tip; otherwise mFooterView
		// stays null.
		if (!TextUtils.isEmpty(footerTip))
		{
			mFooterView = new TextView(getActivity());
			mFooterView.setTextSize(12);
			mFooterView.setTextColor(getResources().getColor(R.color.item_h3_text_color));
			mFooterView.setPadding(left, padding / 2, padding, GroupUtil.dipToPixel2(getActivity(), 30));
			mFooterView.setText(footerTip);
			mRecyclerView.addFooterView(mFooterView);
		}

		// The fragment itself is passed as the adapter's click listener, which routes item clicks
		// to onRecyclerItemClick.
		mAdapter = new HolderRecyclerAdapter<Vocabulary>(getActivity(), this);
		mRecyclerView.setAdapter(mAdapter);
	}

	private void showNoneView()
	{
		mRecyclerView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyView.loadSuccess(true);
	}

	public void showLoading()
	{
		mRecyclerView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyView.loading();
	}
}
