/*
 * Form for creating a group or, in edit mode, editing one: a name field, a note field and a grid
 * of selectable tags, with loading and submission left to the presenter. The presenter also
 * receives tag taps and refetch requests, and each edit of the name field calls its
 * updateRightMenu. showLoadingView, showLoadSuccessView and showLoadFailView switch between the
 * placeholder and the form. Leaving the screen hides the soft keyboard, and in edit mode unsaved
 * changes bring up a save-or-discard dialog.
 */
package com.torbedor.k12.group.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.TagAdapter;
import com.torbedor.k12.group.presenter.GroupCreatePresenter;
import com.torbedor.k12.group.ui.widget.EmptyViewGroup;
import com.torbedor.k12.group.ui.widget.PaddingItemDecoration;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

public class GroupCreateFragment extends BaseFragment<GroupCreatePresenter> implements TextWatcher {

    private View mRootView;
    private TitleBar mTitleBar;
    private View mContentView;
    private EmptyViewGroup mEmptyView;
    public EditText mGroupNameEditText;
    public View mClassTagEdtTipView;
    public EditText mGroupNoteEditText;
    public SuperRecycleView mTagRv;
    private GridLayoutManager mRvLayoutManager;
    public TextView mBtnSubmit;

    public TagAdapter mTagAdapter;

    public GroupCreateFragment() {
        // Attached in the constructor, so mPresenter exists before initView passes it to the empty
        // view, the tag adapter and the title bar.
        setPresenter(new GroupCreatePresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GroupUtil.clearWindowFlagSecure(getActivity().getWindow());
        mRootView = inflater.inflate(R.layout.fragment_group_create, null, false);
        initView();
        return mRootView;
    }

    private void initView() {
        //titleBar
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        initTitleBar();

        mContentView = mRootView.findViewById(R.id.content_view);
        mEmptyView = (EmptyViewGroup) mRootView.findViewById(R.id.empty_view);
        // The presenter must implement EmptyViewGroup.OnReFetchListener and
        // TagAdapter.OnTagClickListener, or these casts throw ClassCastException.
        mEmptyView.setReFetchListener(mPresenter);

        mGroupNameEditText = (EditText) mRootView.findViewById(R.id.create_edit);
        mClassTagEdtTipView = mRootView.findViewById(R.id.tv_tip_class_type);
        mGroupNoteEditText = (EditText) mRootView.findViewById(R.id.remark_edit);

        mTagRv = (SuperRecycleView) mRootView.findViewById(R.id.tag_rv);
        // The grid uses 3 columns by default, 6 in landscape and 4 on a tablet in portrait;
        // landscape is tested first, so a tablet in landscape also gets 6.
        int spanCount = 3;
        if (GroupUtil.isLandscape(getActivity())) {//横屏
            spanCount = 6;
        } else if (GroupUtil.isTabletDevice()) {//平板
            spanCount = 4;
        }
        mRvLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        int pdLR = getResources().getDimensionPixelOffset(R.dimen.item_padding_left_right);
        int space = GroupUtil.dipToPixel(getActivity(), 18);
        int spaceVertical = GroupUtil.dipToPixel(getActivity(), 16);
        // Each item gets half the gap on every side, so neighbours end up a full gap apart, and
        // the list's side padding is reduced by that half so the outer items still line up with
        // item_padding_left_right. Example: with padding 48px and space 54px, pdLR is 21, and 21 +
        // 27 = 48 at the edge.
        pdLR -= space / 2;
        mTagRv.addItemDecoration(new PaddingItemDecoration(space / 2, spaceVertical / 2, space / 2, spaceVertical / 2));
        mTagRv.setLayoutManager(mRvLayoutManager);
        mTagRv.setPadding(pdLR, 0, pdLR, spaceVertical / 3);
        // With clipToPadding off, items scroll into the padding instead of being cut off at it.
        mTagRv.setClipToPadding(false);

        mTagAdapter = new TagAdapter(getActivity());
        mTagAdapter.setOnTagClickListener(mPresenter);
        mTagRv.setAdapter(mTagAdapter);

        mContentView = mRootView.findViewById(R.id.content_view);

        // Each change to the name text ends in afterTextChanged, which has the presenter update
        // the submit button.
        mGroupNameEditText.addTextChangedListener(this);
    }

    private void initTitleBar() {
        mTitleBar.setNavigationIconDefault();
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(mPresenter.getTitle());
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PluginRely.inQuickClick()) {
                    onBackPress();
                }
            }
        });
        mTitleBar.addMenu(new Menu() {
            int marginRight = PluginRely.getAppContext().getResources().getDimensionPixelOffset(R.dimen
                .item_padding_left_right);

            @Override
            public int getRightMargin() {
                return marginRight;
            }

            @Override
            public View getMenuView() {
                // No text is set here, only size, background, colour and the click handler; the
                // quick-click guard keeps a double tap from submitting twice.
                mBtnSubmit = new TextView(getActivity());
                int height = GroupUtil.dipToPixel(getActivity(), 28);
                int width = GroupUtil.dipToPixel(getActivity(), 50);
                mBtnSubmit.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                mBtnSubmit.setGravity(Gravity.CENTER);
                mBtnSubmit.setBackgroundResource(R.drawable.selector_bg_small_button);
                mBtnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                mBtnSubmit.setTextColor(getResources().getColor(R.color.white));
                mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!PluginRely.inQuickClick()) {
                            mPresenter.onSubmitBtnClick();
                        }
                    }
                });
                return mBtnSubmit;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden on pause, on view destruction and in finish, so it does not stay
        // up after the form leaves the screen.
        GroupUtil.hideSoftInputWindow(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GroupUtil.hideSoftInputWindow(this);
    }

    public void showLoadSuccessView() {
        mContentView.setVisibility(View.VISIBLE);
        // Makes the form visible, then binds the empty view with an empty message.
        mEmptyView.bindView(0, "");
    }

    /**
     * isNet chooses the message: a network hint when true, a tap-to-retry hint otherwise; both the
     * form and the submit button are hidden.
     */
    public void showLoadFailView(boolean isNet) {
        if (isNet) {
            mEmptyView.bindView(1, "加载家族标签失败，请检查网络");
        } else {
            mEmptyView.bindView(1, "加载家族标签失败，请点击重试");
        }
        mContentView.setVisibility(View.GONE);
        mBtnSubmit.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        mEmptyView.bindView(3, "");
        mContentView.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change to the name field, including changes made through setText, so
        // the presenter can keep the submit button in step with the text.
        mPresenter.updateRightMenu();
    }

    /**
     * In create mode, back closes at once and the input is dropped; only edit mode with changed
     * info asks first. Always returns true, so the press is consumed here.
     */
    @Override
    public boolean onBackPress() {
        if (mPresenter.isEditType()) {
            if (!mPresenter.isGroupInfoChanged()) {
                finish();
            } else {
                PluginRely.showDialog(null, "保存本地编辑?", R.array.alert_btn_exit_group_edit, new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int what, Object message) {
                        // Footer code 1 discards and closes, 11 calls editCircleInfo without
                        // closing here, and any other code closes without saving.
                        boolean isDiscard = what == 1;
                        if (isDiscard) {
                            finish();
                        } else {
                            boolean isSave = what == 11;
                            if (isSave) {
                                mPresenter.editCircleInfo();
                            } else {
                                finish();
                            }
                        }
                    }
                }, null);
            }
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void finish() {
        // Hides the keyboard while the view is still attached, before the base class finishes.
        GroupUtil.hideSoftInputWindow(this);
        super.finish();
    }
}
