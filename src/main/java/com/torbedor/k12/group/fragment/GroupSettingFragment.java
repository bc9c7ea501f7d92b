/*
 * Shows a group's "more info" settings page: its name, invite code and creation date, plus
 * role-dependent actions for editing, honors, join-application settings, the banned list, and
 * dissolving or leaving the group. The presenter is created in the constructor and drives the page
 * through the showLoading/showLoadError/showLoadSuccess, bindRole and bindData callbacks, while
 * every click is handed back to it. onCreateView must run first: it inflates the layout, logs an
 * exposure event, binds every view field and builds a title bar whose menu registers an audio play
 * view with PluginRely. onDestroy removes that audio entry again.
 */
package com.torbedor.k12.group.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.presenter.GroupSettingPresenter;
import com.torbedor.k12.group.model.CircleBean;
import com.torbedor.k12.group.model.CircleDetailBaseInfo;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.util.GroupUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 家族设置更多信息页面
 */

public class GroupSettingFragment extends BaseFragment<GroupSettingPresenter>
        implements View.OnClickListener {

    private View mRootView;

    private TitleBar mTitleBar;
    /**
     * Kept as a field so the same menu view can be removed from the audio entry in onDestroy or
     * when the title bar is rebuilt.
     */
    private Menu<PlayTrendsView> mAudioViewMenu;

    private EmptyView mEmptyView;
    private View mContentView;
    private TextView mCircleNameTv; // 家族名称
    private TextView mInviteCodeTv;// 邀请码
    private TextView mGroupCreateTimeTv; // 家族创建时间

    private View mEditInfoDivideView; //修改信息分割线
    private View mEdtInfoBtn; // 编辑家族信息

    private TextView mDissolveCircleBtn; // 解散/退出家族
    private TextView  mTipDissolveCircleTv;// 提示
    private View mGroupHonorBtn;//家族荣誉的item

    private View mForbiddenListView;// 禁言信息
    private View mForbiddenListDivideView;// 禁言信息  分割线

    private View mApplySettingView;//设置加入家族申请信息
    private View mApplySettingRedPointView;//设置加入家族申请信息  红点

    private View mHonorDivideView; // 家族荣誉  分割线
    private View mEditDivideView; // 编辑  分割线

    /**
     * Created on the first call to getFormatCreateTime and reused afterwards.
     */
    private SimpleDateFormat mTimeFormat;

    /**
     * Building the presenter here means mPresenter exists before any lifecycle callback, retry or
     * click reaches it.
     */
    public GroupSettingFragment() {
        this.setPresenter(new GroupSettingPresenter(this));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GroupUtil.clearWindowFlagSecure(getActivity().getWindow());
        // With a null parent and attachToRoot false, the root's layout_* attributes are not
        // resolved against the container, and the view is returned unattached.
        mRootView = inflater.inflate(R.layout.fragment_group_setting, null, false);
        // The exposure event is sent on each view creation, even when the view is recreated for
        // the same fragment.
        eventGroupDetailSettingShow();
        initView();
        initTitleBar();
        return mRootView;
    }
    public void showLoadingView() {
        mEmptyView.loading();
        // INVISIBLE rather than GONE keeps the content's layout space while the empty view shows
        // its state.
        mContentView.setVisibility(View.INVISIBLE);
    }

    public void showLoadError() {
        mEmptyView.loadError();
        mContentView.setVisibility(View.INVISIBLE);
    }

    public void showLoadSuccess() {
        mEmptyView.loadSuccess();
        mContentView.setVisibility(View.VISIBLE);
    }

    private void initView() {

        mEmptyView = (EmptyView) mRootView.findViewById(R.id.empty_view);
        mEmptyView.setOnViewClickListener(new EmptyView.OnViewClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error state: switch back to loading first, then ask the presenter
                // to fetch the detail again.
                showLoadingView();
                mPresenter.loadCircleDetail();
            }
        });
        // Starts in the success state, so the content stays visible until the presenter explicitly
        // calls showLoadingView.
        mEmptyView.loadSuccess();

        mContentView = mRootView.findViewById(R.id.content_container_p);

        mCircleNameTv = (TextView) mRootView.findViewById(R.id.tv_circle_name);
        mInviteCodeTv = (TextView) mRootView.findViewById(R.id.tv_invite_code);
        mGroupCreateTimeTv = (TextView) mRootView.findViewById(R.id.tv_circle_create_time);

        mEditInfoDivideView =  mRootView.findViewById(R.id.view_divide_edt_info);
        mEdtInfoBtn = mRootView.findViewById(R.id.btn_edt_info);
        mDissolveCircleBtn = (TextView) mRootView.findViewById(R.id.btn_dissolve_circle);
        mTipDissolveCircleTv= (TextView) mRootView.findViewById(R.id.tv_tip_dissolve_circle);

        mGroupHonorBtn = mRootView.findViewById(R.id.btn_group_hony);

        mForbiddenListView = mRootView.findViewById(R.id.btn_group_forbidden_list);
        mForbiddenListDivideView = mRootView.findViewById(R.id.view_divide_forbidden_list);

        mApplySettingView = mRootView.findViewById(R.id.btn_apply_setting_info);
        mApplySettingRedPointView = mRootView.findViewById(R.id.apply_setting_info_red_point);

        mHonorDivideView = mRootView.findViewById(R.id.view_divide_hony);
        mEditDivideView = mRootView.findViewById(R.id.view_divide_edit);

        mDissolveCircleBtn.setOnClickListener(this);
        mForbiddenListView.setOnClickListener(this);//禁言信息
        mEdtInfoBtn.setOnClickListener(this);
        mGroupHonorBtn.setOnClickListener(this);
        mApplySettingView.setOnClickListener(this);//设置加入申请需要带的信息
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the audio view from PluginRely so it is not left attached after the fragment
        // is gone.
        handleAudioPlayEntry(true);
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(R.string.txt_more_info);
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If a menu survives from an earlier view creation, its audio view is removed before the
        // menu is replaced, so the old view is not left registered.
        if (mAudioViewMenu != null) {
            handleAudioPlayEntry(true);
        }
        mAudioViewMenu = new Menu<PlayTrendsView>() {
            @Override
            public PlayTrendsView getMenuView() {
                // Creates the PlayTrendsView lazily, once per menu, and returns the cached one
                // after that. If the inherited context reference yields null, the cached view is
                // dropped and null is returned. If there is no reference at all, whatever is
                // cached is returned.
                if (mContextRef != null) {
                    Context context = mContextRef.get();
                    if (context != null) {
                        if (mView != null) {
                            return mView;
                        }
                        mView = new PlayTrendsView(context);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        mView.setLayoutParams(layoutParams);
                        mView.setDefaultPadding();
                        return mView;
                    } else {
                        if (mView != null) {
                            mView = null;
                        }
                    }
                }
                return mView;
            }
        };
        mTitleBar.addMenu(mAudioViewMenu);
        // Registers the view just created by the menu as an audio play entry.
        handleAudioPlayEntry(false);
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Any OK result reloads the detail, whatever the request code was.
        if (resultCode == Activity.RESULT_OK) {
            if(mPresenter.fromWeb){
                Intent intent = new Intent();
                intent.putExtra("actionName", "op_finish");
                intent.putExtra("Refresh", "1");
                // Only when the presenter says the page was opened from the web is a result set,
                // carrying the actionName and Refresh extras.
                setResult(910027, intent);
            }
           mPresenter.loadCircleDetail();
        }
    }


    /**
     * 处理音频入口显示及状态
     *
     * @param hide true 时移除音频入口，否则添加
     */
    public void handleAudioPlayEntry(boolean hide) {
        // Both branches pass the menu's current view, which getMenuView can return as null once
        // its context is gone.
        if (hide) {
            PluginRely.removeViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        } else {
            PluginRely.addViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        }
    }

    public void bindRole() {
        // The action button is always shown and the tip is always hidden; only its label and the
        // management rows depend on the role.
        mDissolveCircleBtn.setVisibility(View.VISIBLE);
        mTipDissolveCircleTv.setVisibility(View.GONE);
        // Dissolve permission decides the whole layout: with it, the edit, honor, apply-setting
        // and banned-list rows and their dividers are shown; without it, all of them are GONE and
        // the button reads as leaving the group.
        if (mPresenter.canDissolveCircle()) {
            mDissolveCircleBtn.setText(R.string.txt_dissolve_circle);
            mEditInfoDivideView.setVisibility(View.VISIBLE);
            mEdtInfoBtn.setVisibility(View.VISIBLE);

            mGroupHonorBtn.setVisibility(View.VISIBLE);
            mApplySettingView.setVisibility(View.VISIBLE);

            mHonorDivideView.setVisibility(View.VISIBLE);
            mEditDivideView.setVisibility(View.VISIBLE);

            mForbiddenListView.setVisibility(View.VISIBLE);
            mForbiddenListDivideView.setVisibility(View.VISIBLE);
        } else {
            mDissolveCircleBtn.setText(R.string.txt_exit_circle);
            mEditInfoDivideView.setVisibility(View.GONE);
            mEdtInfoBtn.setVisibility(View.GONE);

            mGroupHonorBtn.setVisibility(View.GONE);
            mApplySettingView.setVisibility(View.GONE);

            mHonorDivideView.setVisibility(View.GONE);
            mEditDivideView.setVisibility(View.GONE);

            mForbiddenListView.setVisibility(View.GONE);
            mForbiddenListDivideView.setVisibility(View.GONE);
        }
        // The red point also depends on the role, so it is refreshed after every role binding.
        updateApplyRedPointView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the red point when returning to this page, for example from the apply-setting
        // page.
        updateApplyRedPointView();
    }

    public void updateApplyRedPointView() {
        // The null check covers calls made before initView has bound the view.
        if (mApplySettingRedPointView != null) {
            // Hidden only when the presenter reports dissolve permission and GroupUtil's check
            // returns true; every other combination makes the red point visible.
            mApplySettingRedPointView.setVisibility(mPresenter.canDissolveCircle() &&
            GroupUtil.isGroupDetailApplySettingReadPointShow() ? View.GONE : View.VISIBLE);
        }
    }

    public void bindData(CircleDetailBaseInfo baseInfo) {
        // A null info leaves the previous texts unchanged.
        if (baseInfo != null) {
            mCircleNameTv.setText(baseInfo.circleName);
            // A null or empty invitation code is formatted as an empty string instead of being
            // passed into the template.
            mInviteCodeTv.setText(getString(R.string.txt_invite_code_pre, TextUtils.isEmpty(baseInfo.invitationCode) ? "" : baseInfo.invitationCode));
            mGroupCreateTimeTv.setText(getFormatCreateTime(baseInfo));
        }
    }

    private String getFormatCreateTime(CircleBean bean) {
        String createTime = "";
        // A missing bean or a zero timestamp gives an empty string, so the create-time text is
        // cleared.
        if (bean == null || bean.createTime == 0) {
            return createTime;
        }

        if (mTimeFormat == null) {
            mTimeFormat = new SimpleDateFormat("yyyy.MM.dd");
        }

        // Any exception from formatting or from the string lookup is swallowed, and the method
        // then returns the empty string.
        try {
            // createTime is taken as epoch milliseconds and formatted in the default time zone;
            // for example, 86400000 formats as 1970.01.02 in UTC.
            Date date = new Date(bean.createTime);

            createTime = getString(R.string.txt_create_time_pre, mTimeFormat.format(date));
        } catch (Exception e) {
        }

        return createTime;
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity against the bound fields; the title bar and the
        // empty view use their own listeners.
        if (v == mEdtInfoBtn) {
            mPresenter.toEditInfoPage();
        }else if(v == mDissolveCircleBtn){
            // Permission is checked again at click time, so the action follows the presenter's
            // current role rather than the label set earlier.
            if (mPresenter.canDissolveCircle()) {
                mPresenter.dissolveCircle();
            }
            else {
                mPresenter.exitCircle();
            }
        }else if (v == mGroupHonorBtn){
            mPresenter.toGroupHonorPage();
        }else if (v == mApplySettingView){
            mPresenter.toGroupApplySettingPage();
        }else if (v == mForbiddenListView){
            mPresenter.toWebGroupBannedPage();
        }
    }


    private void eventGroupDetailSettingShow(){
        EventMapData data = new EventMapData();
        data.page_type =  "group_detail_setting";
        data.page_name =    "家族详情右上更多";
        // Reported as an exposure, not a click, for the group detail settings page.
        data.cli_res_type = "expose";
        GroupUtil.showEvent(data);
    }
}
