/*
 * Runs the screen for composing a post to a circle: a text box with a live character count, up to
 * three picked images, a switch that turns image downloading off, an optional grid of selectable
 * items, and either a fixed or a user-chosen target circle. Most of the form's state lives in
 * fields of GroupPublishPresenter (isGroup, noCircle, circleId, circleName, disableDownloadPic,
 * source), which the fragment reads and writes directly. onCreateView binds the views and builds
 * the title bar, and onViewCreated then attaches the listeners, so it depends on those fields
 * being set. Clicks, text changes and picker results are passed to the presenter. Public methods
 * such as notifyDataChanged, onItemSelect, updatePaperLayout and showGroupFeedLicenseDialog let
 * the view be updated from outside the fragment.
 */
package com.torbedor.k12.group.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.AssertSelectAdapter;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.listener.ItemSelectListener;
import com.torbedor.k12.group.model.CircleBean;
import com.torbedor.k12.group.model.GroupAssert;
import com.torbedor.k12.group.presenter.GroupPublishPresenter;
import com.torbedor.k12.group.ui.dialog.FeedLicenseDialog;
import com.torbedor.k12.group.ui.layout.PickPicLayout;
import com.torbedor.k12.group.ui.widget.CustomGridLayout;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;

/**
 * Acts as its own text watcher, click listener and image-count listener, so a single onClick tells
 * the source apart by comparing the view against the bound fields.
 */
public class GroupPublishFragment extends BaseFragment<GroupPublishPresenter>
		implements TextWatcher, View.OnClickListener, InserImgAdapter.OnDataChangedListener {
	private TitleBar mTitleBar;
	protected EditText mEditText;
	protected TextView mWordCount;
	protected TextView mBtnSubmit;
	private TextView mBtnTipAgree;
	private ImageView mSwitchDownload;

	/**
	 * Image picker grid; its adapter holds the picked images, and it reports count changes through
	 * onDataChange.
	 */
	PickPicLayout mGridLayout;
	/**
	 * Holds the license dialog only while it is showing; the dismiss listener clears it.
	 */
	FeedLicenseDialog mGroupFeedLicenseDialog;

	protected TextView mSelectTitle;
	private TextView mSelectName;
	private View mSelectNameLayout;
	private ImageView mSelectArrow;

	private View mSwitchLayout;

	private View mPaperLayout;
	CustomGridLayout mPaperGridView;
	/**
	 * Created on the first non-empty updatePaperLayout call and reused after that.
	 */
	private AssertSelectAdapter mPaperAdapter;

	public GroupPublishFragment() {
		// The presenter is set in the constructor, so mPresenter already exists when onCreateView
		// reads isGroup and the title from it.
		setPresenter(new GroupPublishPresenter(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		GroupUtil.clearWindowFlagSecure(getActivity().getWindow());
		View root = inflater.inflate(R.layout.fragment_group_publish, null);
		mTitleBar = (TitleBar) root.findViewById(R.id.public_title);
		mEditText = (EditText) root.findViewById(R.id.publish_edit);
		mWordCount = (TextView) root.findViewById(R.id.publish_word_count);
		mBtnTipAgree = (TextView) root.findViewById(R.id.tip_agree_btn);
		mSwitchDownload = (ImageView) root.findViewById(R.id.icon_image_switch);
		mSelectTitle = (TextView) root.findViewById(R.id.group_select_title);
		mSelectName = (TextView) root.findViewById(R.id.group_select_name);
		mSelectNameLayout = root.findViewById(R.id.group_select_name_layout);
		mSelectArrow = (ImageView) root.findViewById(R.id.group_select_arrow);
		mSwitchLayout = root.findViewById(R.id.switch_image_layout);
		mGridLayout = (PickPicLayout) root
				.findViewById(R.id.publish_grid_layout);
		// Caps picking at three images.
		mGridLayout.setMaxCount(3);
		mBtnTipAgree
				.setText(mPresenter.isGroup ? "《书香部落发言公约》"
						: "《书香家族发言公约》");
		mPaperLayout = root.findViewById(R.id.works_publish_paper_layout);
		mPaperGridView = (CustomGridLayout) root
				.findViewById(R.id.works_papers_grid);
		// The same 20dp gap is used for vertical and horizontal spacing in the paper grid.
		int space = GroupUtil.dipToPixel2(getActivity(), 20);
		mPaperGridView.setVerticalSpacing(space);
		mPaperGridView.setHSpacingPX(space);
		mPaperGridView.setColumnNumber(getPaperGridColumnNum());
		initTitleBar();
		return root;
	}

	/**
	 * Returns the same layout that onCreateView inflates directly.
	 */
	protected int getRootViewId() {
		return R.layout.fragment_group_publish;
	}

	private void initTitleBar() {
		mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
		mTitleBar.setImmersive(getIsImmersive());
		mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showConfirmBackDialog();
			}
		});
		mTitleBar.setTitle(mPresenter.getTitle());
		mTitleBar.addMenu(new Menu() {

			@Override
			public View getMenuView() {
				// The submit button is built on the first call and cached, so later calls return
				// the same instance that setSubmitEnable and afterTextChanged act on.
				if (mBtnSubmit == null) {
					mBtnSubmit = new TextView(getActivity());
					int m = GroupUtil.dipToPixel(getActivity(), 15);
					mBtnSubmit.setPadding(m, 0, m, 0);
					TitleBar.LayoutParams params = new TitleBar.LayoutParams(
							TitleBar.LayoutParams.WRAP_CONTENT, GroupUtil
									.dipToPixel(getActivity(), 30));
					params.rightMargin = GroupUtil.dipToPixel(getActivity(), 20);
					mBtnSubmit.setLayoutParams(params);
					mBtnSubmit.setGravity(Gravity.CENTER);
					mBtnSubmit.setText("发布");
					mBtnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
					mBtnSubmit.setTextColor(getResources().getColor(
							R.color.white));
					mBtnSubmit
							.setBackgroundResource(R.drawable.selector_publish_round_button);
					mBtnSubmit.setOnClickListener(GroupPublishFragment.this);
					// Starts disabled; afterTextChanged enables it once the trimmed text is not
					// empty.
					mBtnSubmit.setEnabled(false);
				}
				return mBtnSubmit;
			}

		});
	}

	public void setSubmitEnable(boolean enable) {
		mBtnSubmit.setEnabled(enable);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Null checks cover a configuration change that arrives before the views are bound; both
		// grids recompute their column counts for the new orientation.
		if (mGridLayout != null && mGridLayout.gridView != null) {
			mGridLayout.gridView.setNumColumns(
					GroupUtil.getAlbumColumn(getActivity()));
		}
		if (mPaperGridView != null) {
			mPaperGridView.setColumnNumber(getPaperGridColumnNum());
		}
	}

	private int getPaperGridColumnNum() {
		int columnNumber = 3;
		// Landscape is checked first, so a tablet in landscape gets 6 columns, a tablet in
		// portrait gets 4, and any other device gets 3.
		if (GroupUtil.isLandscape(getActivity())) {
			columnNumber = 6;
		} else if (GroupUtil.isTabletDevice()) {
			columnNumber = 4;
		}
		return columnNumber;
	}

	protected boolean enableGesture() {
		return false;
	}

	public boolean enableScrollRight() {
		return false;
	}

	protected int onCreateAnimation(boolean enter) {
		// The enter animation is looked up by name in the host package at runtime, while the exit
		// animation comes from this module's own resources.
		int id = getResources().getIdentifier("pushBottomInAnimation", "style",
				getActivity().getPackageName());
		return enter ? id : R.anim.options_panel_exit;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// With no preset circle, the row invites the user to pick one and stays clickable;
		// otherwise it shows the fixed circle name, and the picker name and arrow are hidden.
		if (mPresenter.noCircle) {
			mSelectTitle.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
			mSelectTitle.setText("选择发布的部落");
			mSelectName.setText("合适的部落能获更多共鸣～");
			mSelectArrow.setColorFilter(getResources().getColor(
					R.color.item_h2_text_color));
		} else {
			SpannableString str = new SpannableString((mPresenter.isGroup ? "发布的部落："
					: "发布的家族：") + mPresenter.circleName);
			ForegroundColorSpan span = new ForegroundColorSpan(getResources()
					.getColor(R.color.color_ff08AAE6));
			// Both prefixes are six characters long, so the span begins right after the prefix;
			// for a circle name of 4 characters it covers characters 6 through 10, and with an
			// empty name it covers nothing.
			int end = 6;
			if (!TextUtils.isEmpty(mPresenter.circleName)) {
				end += mPresenter.circleName.length();
			}
			str.setSpan(span, 6, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			mSelectTitle.setText(str);
			mSelectName.setVisibility(View.GONE);
			mSelectArrow.setVisibility(View.GONE);
		}

		mBtnTipAgree.setOnClickListener(this);
		mSwitchLayout.setOnClickListener(this);
		mGridLayout.setOnPickPickListener(mPresenter);
		mGridLayout.setOnDataChangedListner(this);
		mEditText.addTextChangedListener(this);
		// Click handlers for choosing a circle are attached only when no circle is preset,
		// matching the visible arrow.
		if (mPresenter.noCircle) {
			mSelectNameLayout.setOnClickListener(this);
			mSelectArrow.setOnClickListener(this);
		}

		// 显示键盘
		if (savedInstanceState == null && GroupUtil.isFeedLicenseShow()) {
			// The keyboard is raised only on a fresh creation, not on restore, and only when
			// GroupUtil.isFeedLicenseShow() is true; the 500 ms delay lets the view settle first.
			mEditText.postDelayed(new Runnable() {

				@Override
				public void run() {
					GroupUtil.showSoftInput(mEditText);
				}
			}, 500);
		}

	}

	@Override
	public void onClick(View v) {
		// Repeated taps that GroupUtil treats as too quick are dropped, which keeps submit from
		// firing twice.
		if (!GroupUtil.inQuickClick()) {
			if (v == mBtnSubmit) {
				mPresenter.eventGroupPublishReplyClick();
				mPresenter.submit(mEditText.getText().toString());
			} else if (v == mBtnTipAgree) {
				mPresenter.showFeedLicenseDialog();
			} else if (v == mSwitchLayout) {
				// Toggles the flag: if disableDownloadPic was false, isSelected becomes true, the
				// switch animates to selected, and the flag is stored as true.
				boolean isSelected = !mPresenter.disableDownloadPic;
				GroupUtil.setAnimSelect(mSwitchDownload, isSelected);
				mPresenter.disableDownloadPic = isSelected;
			} else if (v == mSelectNameLayout || v == mSelectArrow) {
				// The keyboard is hidden before moving to the circle picker.
				GroupUtil.hideSoftInputWindow(this);
				mPresenter.gotoSelectGroup();
			}
		}
	}

	public boolean canRecyle() {
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Counts trimmed characters, so "  ab " shows 2; at 1000 or more the count changes color.
		int wordNum = s.toString().trim().length();
		mWordCount.setText(String.valueOf(wordNum));
		if (wordNum >= 1000) {
			mWordCount.setTextColor(getResources().getColor(
					R.color.sliding_tab_strip_selected_color));
		} else {
			mWordCount.setTextColor(getResources().getColor(
					R.color.item_h2_text_color));
		}
		mBtnSubmit.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
	}

	@Override
	protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// For request 9001, an OK result hands the selected_result list to the presenter and then
		// falls through to super; any other result code returns early without calling super.
		case 9001:
			if (resultCode == Activity.RESULT_OK) {
				Bundle args = data.getExtras();
				if (args != null) {
					ArrayList<String> imgList = args
							.getStringArrayList("selected_result");
					mPresenter.dealPickPicResult(imgList);
				}
				break;
			}
			return;

		default:
			break;
		}
		super.onFragmentResult(requestCode, resultCode, data);
	}

	public void notifyDataChanged() {
		// Attachment is checked again inside the posted runnable, because the view can detach
		// between posting and running.
		if (mPresenter.isViewAttached()) {
			PluginRely.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mPresenter.isViewAttached()) {
						mGridLayout.adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	public InserImgAdapter getInnerAdapter() {
		return mGridLayout != null ? mGridLayout.adapter : null;
	}

	public boolean onBackPress() {
		showConfirmBackDialog();
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		GroupUtil.hideSoftInputWindow(this);
	}

	/**
	 * When the text box is empty the screen closes at once; otherwise a confirm dialog appears and
	 * finish runs only from its positive action.
	 */
	final void showConfirmBackDialog() {
		// 编辑框为空，返回直接退出
		if (TextUtils.isEmpty(mEditText.getText().toString())) {
			finish();
			return;
		}
		PluginRely.showAlertDialog(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		}, getResources().getString(R.string.tip_publish_back),
				getResources().getString(R.string.tip_attention),
				getActivity());
	}

	@Override
	public void onDataChange(int size) {
		// When the last image is removed, the download switch is hidden and reset to unselected,
		// so disableDownloadPic cannot stay true with no images.
		if (size > 0) {
			mSwitchLayout.setVisibility(View.VISIBLE);
		} else {
			mSwitchLayout.setVisibility(View.GONE);
			mSwitchDownload.setSelected(false);
			mPresenter.disableDownloadPic = false;
		}
	}

	/**
	 * A null item is ignored; otherwise the presenter's circle id and name are updated, and the
	 * name label is restyled as a selected chip.
	 */
	public void onItemSelect(CircleBean item) {
		if (item != null) {
			mPresenter.circleId = item.circleId;
			mPresenter.circleName = item.circleName;
			mSelectName
					.setBackgroundResource(R.drawable.shape_publish_circle_select);
			int horizontalPadding = GroupUtil.dipToPixel(getActivity(), 10);
			int verticalPadding = GroupUtil.dipToPixel(getActivity(), 5);
			mSelectName.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			mSelectName.setTextColor(getResources().getColor(
					R.color.color_ff08AAE6));
			mSelectName.setTypeface(Typeface.DEFAULT_BOLD);
			mSelectName.setTextSize(10f);
			mSelectName.setText(item.circleName);
		}
	}

	public void showGroupFeedLicenseDialog(String title, String desc) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			// A new dialog is built only when none is showing, so repeated calls while it is open
			// do nothing.
			if (mGroupFeedLicenseDialog == null
					|| !mGroupFeedLicenseDialog.isShowing()) {
				mGroupFeedLicenseDialog = new FeedLicenseDialog(getActivity());
				mGroupFeedLicenseDialog.setTitleAndContent(title, desc);
				mGroupFeedLicenseDialog
						.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								mGroupFeedLicenseDialog = null;
							}
						});
				mGroupFeedLicenseDialog.show();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The custom exit transition applies only when K12Rely reports a version code at or below
		// the fixed threshold and this is the only fragment in the cover manager.
		if (K12Rely.getVersionCode() <= 14071053
				&& getCoverFragmentManager().getFragmentCount() == 1) {
			if (getActivity() != null) {
				int anim = getResources().getIdentifier("push_bottom_out",
						"anim", getActivity().getPackageName());
				getActivity().overridePendingTransition(0, anim);
			}
		}
	}

	public void updatePaperLayout(GroupAssert data) {
		// A list that is present shows the layout and reuses the adapter; data or a list that is
		// null hides the layout only if nothing was shown before, so earlier items stay visible.
		if (data != null && data.list != null) {
			mPaperLayout.setVisibility(View.VISIBLE);
			if (mPaperAdapter == null) {
				mPaperAdapter = new AssertSelectAdapter(getActivity());
				mPaperAdapter
						.setOnItemSelectListener(new ItemSelectListener<GroupAssert.Assert>() {

							@Override
							public void onItemSelect(View view, GroupAssert.Assert item,
									int position) {
								// Selecting an item stores its productId as the presenter's
								// source, and the grid is refreshed.
								mPresenter.source = item.productId;
								mPaperGridView.notifyDataSetChanged();
							}
						});
				mPaperGridView.setAdapter(mPaperAdapter);
			}
			mPaperAdapter.setData(data);
			// After new data is set, the current source goes through updateSelectItem, and the
			// returned value replaces it so it stays consistent with the new list.
			mPresenter.source = mPaperAdapter
					.updateSelectItem(mPresenter.source);
			mPaperGridView.notifyDataSetChanged();
		} else {
			if (mPaperAdapter == null || mPaperAdapter.getCount() == 0) {
				mPaperLayout.setVisibility(View.GONE);
			}
		}
	}

}
