/*
 * Shows a group's join policy as three mutually exclusive rows and lets the user change and save
 * it, while the presenter holds the data and does the loading and saving. The showLoadingView,
 * showLoadingSuccess and showLoadingFail methods switch between the placeholder and the settings.
 * updateSetting marks the presenter's stored join type without counting it as a user change. Row
 * taps go through setJoinType, which keeps the presenter's joinTypeValue and settingChanged flag
 * in step with the selected check view. The title bar carries a Save button and an audio-play view
 * that is registered with PluginRely on setup and unregistered in onDestroy.
 */
package com.torbedor.k12.group.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.bean.CircleJoinType;
import com.torbedor.k12.group.presenter.ApplyGroupSettingPresenter;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.util.GroupUtil;

/**
 * Screen for choosing who may join a group. The three rows act as one radio group, and
 * settingChanged records whether the user has changed the choice.
 */
public class ApplyGroupSettingFragment extends BaseFragment<ApplyGroupSettingPresenter> implements View.OnClickListener,
    EmptyView.OnViewClickListener {

    private View mRootView;
    private TitleBar mTitleBar;

    /**
     * Holds the three rows; it is hidden while loading or after a failure so that only the empty
     * view shows.
     */
    private View mSettingContainerView;
    /**
     * Each setting row is a click target, and its matching Check view shows the choice through its
     * selected state, which is set only in setJoinType.
     */
    private View mAcceptALLSettingView;
    private View mAcceptALLSettingCheck;
    private View mNeedApplySettingView;
    private View mNeedApplySettingCheck;
    private View mRefuseSettingView;
    private View mRefuseSettingCheck;

    /**
     * Placeholder for the loading and error states; its error view also acts as the retry target
     * handled in onClick.
     */
    private EmptyView mEmptyView;

    public ApplyGroupSettingFragment() {
        // The presenter is attached in the constructor, so mPresenter exists before onCreateView
        // and every click handler run.
        setPresenter(new ApplyGroupSettingPresenter(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GroupUtil.clearWindowFlagSecure(getActivity().getWindow());
        // Inflated with no parent; initView then puts the empty view into its loading state before
        // any data is shown.
        mRootView = inflater.inflate(R.layout.fragment_group_apply_setting, null, false);
        initView();
        initTitleBar();
        return mRootView;
    }

    private void initView() {
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.empty_view);
        // Stays in the loading state until one of the show methods replaces it.
        mEmptyView.loading();
        mEmptyView.setOnViewClickListener(this);

        mSettingContainerView = mRootView.findViewById(R.id.content_container);
        mAcceptALLSettingView = mRootView.findViewById(R.id.view_setting_accept_all);
        mNeedApplySettingView = mRootView.findViewById(R.id.view_setting_need_apply);
        mRefuseSettingView = mRootView.findViewById(R.id.view_apply_setting_accept_nobody);
        mAcceptALLSettingView.setOnClickListener(this);
        mNeedApplySettingView.setOnClickListener(this);
        mRefuseSettingView.setOnClickListener(this);

        mAcceptALLSettingCheck = mRootView.findViewById(R.id.setting_accept_check);
        mNeedApplySettingCheck = mRootView.findViewById(R.id.view_setting_need_apply_check);
        mRefuseSettingCheck = mRootView.findViewById(R.id.view_setting_accept_nobody_check);
    }

    /**
     * Created in the title bar menu's getMenuView; the show methods toggle it along with the
     * setting container, so they rely on that menu view having been built.
     */
    public TextView mBtnSubmit;

    private void initTitleBar() {
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(R.string.circle_apply_setting_title);
        mTitleBar.addMenu(new Menu() {
            // The right margin is read once, when the menu object is built, from the app context's
            // resources.
            int marginRight = PluginRely.getAppContext().getResources().getDimensionPixelOffset(R.dimen
                .item_padding_left_right);

            @Override
            public int getRightMargin() {
                return marginRight;
            }

            @Override
            public View getMenuView() {
                mBtnSubmit = new TextView(getActivity());
                // Also stored in the menu's mView, so the menu hands back the same button it
                // created.
                mView = mBtnSubmit;
                int height = GroupUtil.dipToPixel(getActivity(), 28);
                int width = GroupUtil.dipToPixel(getActivity(), 50);
                mBtnSubmit.setLayoutParams(new ViewGroup.LayoutParams(width, height));
                mBtnSubmit.setGravity(Gravity.CENTER);
                mBtnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mBtnSubmit.setText(R.string.txt_save);
                mBtnSubmit.setTextColor(getResources().getColor(R.color.item_h1_text_color));
                mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // inQuickClick filters rapid repeat taps, so a double tap does not submit
                        // twice.
                        if (!PluginRely.inQuickClick()) {
                            mPresenter.onSubmitBtnClick();
                        }
                    }
                });
                return mView;
            }
        });
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
        // If the title bar is set up again, the old audio view is unregistered before its menu is
        // replaced; otherwise the previous view would stay registered.
        if (mAudioViewMenu != null) {
            handleAudioPlayEntry(true);
        }
        mAudioViewMenu = new Menu<PlayTrendsView>() {
            @Override
            public PlayTrendsView getMenuView() {
                // Built once and kept in mView, so the view that was added is the one removed.
                if (mView == null) {
                    mView = new PlayTrendsView(getContext());
                }
                return mView;
            }
        };
        mTitleBar.addMenu(mAudioViewMenu);
        // Registers the same PlayTrendsView that was just added to the title bar; onDestroy undoes
        // it with the matching remove call.
        handleAudioPlayEntry(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initTitleBar when the fragment goes away.
        handleAudioPlayEntry(true);
    }

    private Menu<PlayTrendsView> mAudioViewMenu;

    /**
     * Always returns true, so the back press is consumed here and the fragment closes itself
     * through finish.
     */
    @Override
    public boolean onBackPress() {
        if (mPresenter.settingChanged) {
            // Asked only after a row tap has changed the choice; with no change the screen closes
            // directly.
            PluginRely.showDialog(null, "保存本次设置?", R.array.alert_btn_exit_group_edit, new IDefaultFooterListener() {
                @Override
                public void onEvent(int what, Object message) {
                    // Footer code 1 discards and closes, 11 saves through the presenter without
                    // closing here, and any other code also closes without saving.
                    boolean isDiscard = what == 1;
                    if (isDiscard) {
                        finish();
                    } else {
                        boolean isSave = what == 11;
                        if (isSave) {
                            mPresenter.setApplyGroupSetting();
                        } else {
                            finish();
                        }
                    }
                }
            }, null);
        } else {
            finish();
        }
        return true;

    }

    /**
     * getMenuView returns the cached PlayTrendsView, so add and remove act on the same view
     * instance; mAudioViewMenu is first assigned in initTitleBar, so this relies on that having
     * run.
     */
    public void handleAudioPlayEntry(boolean remove) {
        if (remove) {
            PluginRely.removeViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        } else {
            PluginRely.addViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        }
    }

    /**
     * Applies the loaded join type with check false, so showing the stored value never sets
     * settingChanged; a null joinType leaves the rows as they are.
     */
    public void updateSetting() {
        if (mPresenter.joinType != null) {
            setJoinType(mPresenter.joinType.joinType, false);
        }
    }

    private void setJoinType(int joinType, boolean check) {
        // Only taps (check true) can set the flag, and only for a value that differs from the
        // current one. Example: with NEED_APPLY stored, tapping accept-all sets settingChanged,
        // and tapping need-apply again leaves it true, because nothing here clears it.
        if (joinType != mPresenter.joinTypeValue && check) {
            mPresenter.settingChanged = true;
        }
        mPresenter.joinTypeValue = joinType;
        // Each branch selects exactly one check view, and any value other than REFUSED_ALL or
        // NEED_APPLY falls through to accept-all.
        if (joinType == CircleJoinType.JOIN_TYPE_REFUSED_ALL) {//拒绝所有人加入
            mAcceptALLSettingCheck.setSelected(false);
            mNeedApplySettingCheck.setSelected(false);
            mRefuseSettingCheck.setSelected(true);
        } else if (joinType == CircleJoinType.JOIN_TYPE_NEED_APPLY) //需要审核后才能加入群组
            {
                mAcceptALLSettingCheck.setSelected(false);
                mNeedApplySettingCheck.setSelected(true);
                mRefuseSettingCheck.setSelected(false);
            } else //接受所有人
            {
                mAcceptALLSettingCheck.setSelected(true);
                mNeedApplySettingCheck.setSelected(false);
                mRefuseSettingCheck.setSelected(false);
            }

    }

    /**
     * Each show method does nothing until onCreateView has created mEmptyView.
     */
    public void showLoadingSuccess() {
        if (mEmptyView != null) {
            mEmptyView.loadSuccess();
            mBtnSubmit.setVisibility(View.VISIBLE);
            mSettingContainerView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingFail() {
        if (mEmptyView != null) {
            mEmptyView.loadError();
            mBtnSubmit.setVisibility(View.GONE);
            mSettingContainerView.setVisibility(View.GONE);
        }
    }

    public void showLoadingView() {
        if (mEmptyView != null) {
            mEmptyView.loading();
            mBtnSubmit.setVisibility(View.GONE);
            mSettingContainerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the error view retries the load; the three rows map to their join type with
        // check true, so a real change is recorded.
        if (v == mEmptyView.getErrorView()) {
            mPresenter.loadApplyGroupSetting();
        } else if (v == mAcceptALLSettingView) {
            setJoinType(CircleJoinType.JOIN_TYPE_ACCEPT_ALL, true);
        } else if (v == mNeedApplySettingView) {
            setJoinType(CircleJoinType.JOIN_TYPE_NEED_APPLY, true);
        } else if (v == mRefuseSettingView) {
            setJoinType(CircleJoinType.JOIN_TYPE_REFUSED_ALL, true);
        }
    }
}
