/*
 * Shows a circle's name, info and invite code taken from the presenter, plus share targets whose
 * clicks go to the matching presenter share method. Views are found in onCreateView, then wired
 * and filled in onViewCreated, with setData reading presenter values directly. showLoadingView,
 * showLoadError and showLoadSuccess switch the EmptyView state and hide or show the content
 * container. A PlayTrendsView menu in the title bar is registered with PluginRely as an audio play
 * entry and removed again in onDestroy.
 */
package com.torbedor.k12.group.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.presenter.InviteMemberPresenter;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.util.GroupUtil;

public class InviteMemberFragment extends BaseFragment<InviteMemberPresenter> implements View.OnClickListener {

    private Menu<PlayTrendsView> mAudioViewMenu;
    private TextView             mCircleName;
    private TextView             mCircleInfo;
    private TextView             mInviteCodeTv;
    private TextView             mShareWeixin;
    private TextView             mShareWxCircle;
    private TextView             mShareWeibo;
    private TextView             mShareQQFriend;
    private TextView             mShareQZone;
    private TextView             mShareDing;
    private EmptyView            mEmptyView;
    private View                 mContentView;
    private TitleBar             mTitleBar;

    public InviteMemberFragment() {
        setPresenter(new InviteMemberPresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GroupUtil.clearWindowFlagSecure(getActivity().getWindow());
        View view = inflater.inflate(R.layout.fragment_invite_member, null, false);
        mEmptyView = view.findViewById(R.id.empty_view);
        // Retry puts the screen into its loading state and asks the presenter to load invite info
        // again.
        mEmptyView.setOnViewClickListener(new EmptyView.OnViewClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                mPresenter.loadInviteInfo();
            }
        });
        // The empty view starts in its success state, and the content container keeps the
        // visibility set in the layout.
        mEmptyView.loadSuccess();
        mContentView = view.findViewById(R.id.content_container);
        mTitleBar = view.findViewById(R.id.public_title);
        mCircleName = view.findViewById(R.id.share_circle_name);
        mCircleInfo = view.findViewById(R.id.share_circle_info);
        mInviteCodeTv = view.findViewById(R.id.tv_invite_code);
        mShareWeixin = view.findViewById(R.id.share_type_weixin);
        mShareWxCircle = view.findViewById(R.id.share_type_circle);
        mShareWeibo = view.findViewById(R.id.share_type_weibo);
        mShareQQFriend = view.findViewById(R.id.share_type_qq_frind);
        mShareQZone = view.findViewById(R.id.share_type_qq_zone);
        mShareDing = view.findViewById(R.id.share_type_ding);
        // At or above this version code the Ding target replaces Weibo. Below it, Weibo is shown
        // and Ding is hidden, so exactly one of the two is visible.
        if (K12Rely.getVersionCode() >= 14060853) {
            mShareDing.setVisibility(View.VISIBLE);
            mShareWeibo.setVisibility(View.GONE);
        } else {
            mShareWeibo.setVisibility(View.VISIBLE);
            mShareDing.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initTitleBar must run after onCreateView has found mTitleBar. It also sets
        // mAudioViewMenu, which onDestroy depends on.
        initTitleBar();
        mShareWeixin.setOnClickListener(this);
        mShareWxCircle.setOnClickListener(this);
        mShareWeibo.setOnClickListener(this);
        mShareQQFriend.setOnClickListener(this);
        mShareQZone.setOnClickListener(this);
        mShareDing.setOnClickListener(this);
        setData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAudioViewMenu is non-null here only because onViewCreated called initTitleBar.
        handleAudioPlayEntry(true);
    }

    public void showLoadingView() {
        mEmptyView.loading();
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
    private void initTitleBar() {
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle(R.string.text_invite_member);
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the title bar is set up again, the previous menu's view is unregistered before the
        // menu is replaced. Otherwise PluginRely would keep the old entry.
        if (mAudioViewMenu != null) {
            handleAudioPlayEntry(true);
        }
        mAudioViewMenu = new Menu<PlayTrendsView>() {
            @Override
            public PlayTrendsView getMenuView() {
                // With a live context, the view is created once and the same instance is returned
                // afterwards. If the referenced context is gone, mView is cleared and null is
                // returned. Without a context reference, the current mView is returned unchanged.
                if (mContextRef != null) {
                    Context c = mContextRef.get();
                    if (c != null) {
                        if (mView != null) {
                            return mView;
                        }
                        PlayTrendsView playTrendsView = new PlayTrendsView(c);
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        playTrendsView.setLayoutParams(lp);
                        playTrendsView.setDefaultPadding();
                        mView = playTrendsView;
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
        // Registration comes after addMenu, so the cached instance from getMenuView is the one
        // registered.
        handleAudioPlayEntry(false);
    }

    /**
     * 处理音频播放入口：isBack 为 true 时移除，否则添加
     */
    public void handleAudioPlayEntry(boolean isBack) {
        // Both branches call getMenuView, which returns the cached view, so adding and removing
        // act on the same instance while its context lives.
        if (isBack) {
            PluginRely.removeViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        } else {
            PluginRely.addViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        }
    }

    public void setData() {
        mCircleName.setText(mPresenter.getCircleName());
        mCircleInfo.setText(mPresenter.getCircleInfo());
        String shareCode = mPresenter.getInviteCode();
        mInviteCodeTv.setText(shareCode);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. Weibo and Ding both have listeners even though only one
        // is visible.
        if (v == mShareWeixin) {
            mPresenter.shareToWx();
        } else if (v == mShareWxCircle) {
            mPresenter.shareWxCircle();
        } else if (v == mShareWeibo) {
            mPresenter.shareToWeibo();
        } else if (v == mShareQZone) {
            mPresenter.shareToQZone();
        } else if (v == mShareQQFriend) {
            mPresenter.shareToQQFriend();
        } else if (v == mShareDing) {
            mPresenter.shareToDing();
        }
    }
}
