/*
 * Backs the invite-member screen. onCreate takes the circle id, name and a first member limit from
 * the fragment arguments, and onViewCreated renders those and starts loadInviteInfo.
 * InviteInfoCallback then fills in the code, the limit and the share details. The getters format
 * these values for the view, and each share method passes a share type string to share, which
 * builds the share Bundle from the fetched share info.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.request.CircleApi;
import com.torbedor.k12.group.fragment.InviteMemberFragment;
import com.torbedor.k12.group.model.CircleInvitationInfo;

/**
 * 邀请成员
 */
public final class InviteMemberPresenter extends FragmentPresenter<InviteMemberFragment> {
    /**
     * These three package-private fields are written by InviteInfoCallback. inviteCode stays null
     * until a fetch succeeds.
     */
    String inviteCode;
    int memberMaxCount;
    CircleInvitationInfo invitationInfo;
    private String circleName = "";
    private String circleId = "";

    public InviteMemberPresenter(InviteMemberFragment fragment) {
        super(fragment);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the id and name keep their empty defaults, so loadInviteInfo sends no
        // request.
        if (getView() != null && getView().getArguments() != null) {
            circleId = getView().getArguments().getString("circleId");
            circleName = getView().getArguments().getString("circleName");
            memberMaxCount = getView().getArguments().getInt("memberMaxCount");
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setData runs before the fetch so the argument values show at once. InviteInfoCallback
        // calls it again with the fetched values.
        getView().setData();
        getView().showLoadingView();
        loadInviteInfo();
    }

    /** 网络获取成员限制数和邀请码  */
    public final void loadInviteInfo() {
        if (!TextUtils.isEmpty(circleId)) {
            CircleApi.getCircleCode(new InviteInfoCallback(this), circleId);
        }

    }

    public final String getCircleId() {
        // Returns the id with a display label in front, not the bare id.
        return "家族ID：" + circleId;
    }

    public final String getCircleName() {
        return circleName;
    }

    public final String getInviteCode() {
        return inviteCode;
    }

    public final String getCircleInfo() {
        // A limit of zero or less shows a dash. For example, 50 gives 成员上限50人 and 0 gives 成员上限-人.
        return "成员上限" + (memberMaxCount > 0 ? String.valueOf(memberMaxCount) : "-") + "人";
    }

    public final void shareToWx() {
        share("weixin");
    }

    public final void shareToWeibo() {
        share("sina");
    }

    public final void shareToQQFriend() {
        share("qq");
    }

    public final void shareToDing() {
        share("dingding");
    }

    public final void shareToQZone() {
        share("qq_zone");
    }

    public final void shareWxCircle() {
        share("weixin_friend");
    }

    public final void share(String shareType) {
        // Sharing needs a fetched share URL. Without one the user sees a toast and the info is
        // requested again, so a later tap can succeed.
        if (invitationInfo != null && invitationInfo.shareInfo != null
                && !TextUtils.isEmpty(invitationInfo.shareInfo.url)) {
            String content = invitationInfo.shareInfo.description;
            String title = invitationInfo.shareInfo.title;
            String linkUrl = invitationInfo.shareInfo.url;
            String imgUrl = "http://static.example/app/static/i/logo.png";
            Bundle mShareBundle = new Bundle();
            mShareBundle.putString("shareType", shareType);
            mShareBundle.putString("title", title);
            mShareBundle.putString("content", content);
            // The description is sent under both the content key and the summary key.
            mShareBundle.putString("summary", content);
            mShareBundle.putString("url", linkUrl);
            mShareBundle.putString("picUrl", imgUrl);
            K12Rely.doShare(getView().getActivity(), mShareBundle);
        } else {
            PluginRely.showToast("分享信息获取失败");
            loadInviteInfo();
        }
    }
}
