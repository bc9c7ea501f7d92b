/*
 * Drives the member management screen of one circle. onCreate reads the circle id, owner and
 * manager flag from the fragment arguments, and onViewCreated binds the first empty and footer
 * states, then requests page one. MemberListCallback merges each returned page into memberData and
 * advances pageNum. The lazily built adapter shares the manager flag and reports row clicks back
 * here. Block, ban and remove actions show a progress dialog and call MemberApi with their own
 * callbacks.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.MemberListAdapter;
import com.torbedor.k12.group.callback.MemberApi;
import com.torbedor.k12.group.fragment.GroupManagerMemberFragment;
import com.torbedor.k12.group.fragment.InviteMemberFragment;
import com.torbedor.k12.group.model.CircleMember;
import com.torbedor.k12.group.model.MemberListBody;
import com.torbedor.k12.group.ui.widget.FooterView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.CommonUtil;

public final class GroupManagerMemberPresenter extends FragmentPresenter<GroupManagerMemberFragment> implements MemberListAdapter.MemberClickListener, SuperRecycleView.OnLoadMoreListener, FooterView.OnErrorViewClickListener {

    String circleId;
    String owner;//族长

    /**
     * Merged result of all pages loaded so far; null until the first success, which getMemberCount
     * and gotoInviteMember both allow for.
     */
    MemberListBody memberData;
    public boolean isManagerMember;//是否为族长、管理员

    /**
     * Next page to request: reset to 1 on a full reload and incremented by MemberListCallback
     * after each successful page, so a failed load-more asks for the same page again.
     */
    int pageNum = 1;
    private final int pageSize = 30;

    private MemberListAdapter memberAdapter;

    public GroupManagerMemberPresenter(GroupManagerMemberFragment target) {
        super(target);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getView() != null && getView().getArguments() != null) {
            circleId = getView().getArguments().getString("circleId");
            owner = getView().getArguments().getString("owner");
            isManagerMember = getView().getArguments().getBoolean("isManagerMember");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().bindRole();
        getView().bindEmptyView(3, "");
        getView().bindFooterViewState(0);
        fetchMemberList(false);
    }

    /**
     * Built on first use, so the view and its activity must exist by then; the manager flag is
     * passed only at creation.
     */
    public MemberListAdapter getMemberAdapter() {
        if (memberAdapter == null) {
            memberAdapter = new MemberListAdapter(getView().getActivity());
            memberAdapter.setManagerMember(isManagerMember);
            memberAdapter.setMemberClickListener(this);
        }
        return memberAdapter;
    }

    /**
     * 获取家族成员列表
     */
    public void fetchMemberList(boolean loadMore) {
        // Without a circle id no request is sent and the loading flags stay as they were.
        if (TextUtils.isEmpty(circleId)) {
            PluginRely.showToast("家族id为空");
            return;
        }
        // Load-more keeps pageNum; a refresh restarts at page 1 and clears the no-more-data flag
        // so paging can resume.
        if (loadMore) {
            getView().setLoadingMore(true);
        } else {
            pageNum = 1;
            getView().setLoadingMore(false);
            getView().setIsNoMoreData(false);
        }
        MemberApi.getMemberList(new MemberListCallback(this, loadMore), circleId, pageNum, pageSize);
    }

    /**
     * True only when the owner name is known and equals the signed-in user name. The owner may
     * arrive later from the first list response, so the result can change after loading.
     */
    public boolean canDissolveCircle() {
        return !TextUtils.isEmpty(owner) && owner.equals(PluginRely.getUserName());
    }

    public void gotoInviteMember() {
        // Targets the InviteMemberFragment page in the plugin and expects a result under request
        // code 9004.
        String url = CommonUtil.makePluginUrl("pluginwebdiff_k12group") + "/" + InviteMemberFragment.class.getSimpleName();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        String circleName = "";
        if (getView() != null && getView().getArguments() != null) {
            circleName = getView().getArguments().getString("circleName");
            // The name from the arguments wins. The name from loaded member data is used only when
            // that is empty, and without arguments an empty name is sent.
            if (TextUtils.isEmpty(circleName) && memberData != null && memberData.circleInfo != null && !TextUtils.isEmpty(memberData.circleInfo.circleName)) {
                circleName = memberData.circleInfo.circleName;
            }
        }
        bundle.putString("circleName", circleName);
        PluginRely.startActivityOrFragmentForResult(PluginRely.getCurrActivity(), url, bundle, 9004, false);
    }

    //---------event-----------
    @Override
    public void onMemberItemClick(CircleMember member) {
        // Opens the member's page only when the member, the circle id and the member's jump URL
        // are all present.
        if (member != null && !TextUtils.isEmpty(circleId) && !TextUtils.isEmpty(member.jumpUrl)) {
            PluginRely.startWebFragment(getView(), member.jumpUrl);
        }
    }

    @Override
    public void onMemberDeleteClick(CircleMember member) {
        // Only asks for confirmation; no request is sent from here.
        PluginRely.showDialog(null, "确定要移除该成员吗？", R.array.alert_btn_d, new RemoveMemberDialogListener(this, member), null);
    }

    @Override
    public void onMemberShieldClick(CircleMember member) {
        if (member != null && !TextUtils.isEmpty(circleId) && !TextUtils.isEmpty(member.usr)) {
            PluginRely.showProgressDialog("");
            // The last argument depends on the current state: 1 if the member is blocked now, 2 if
            // not.
            MemberApi.shieldMember(new BlockMemberCallback(this, member), circleId, member.usr, (member.isBlocked() ? 1 : 2));
        }
    }

    @Override
    public void onMemberBanedClick(CircleMember member) {
        if (member != null && !TextUtils.isEmpty(circleId) && !TextUtils.isEmpty(member.usr)) {
            PluginRely.showProgressDialog("");
            // Sends the inverse of the current ban state, so the same click either bans or lifts
            // the ban.
            MemberApi.banMember(new BanMemberCallback(this, member), circleId, member.usr, !member.isBaned());
        }
    }

    @Override
    public void onErrorViewClick() {
        // Shares the load-more path: the empty view is hidden, the footer goes to state 3, and
        // pageNum is requested again.
        getView().bindEmptyView(0, "");
        getView().bindFooterViewState(3);
        fetchMemberList(true);
    }

    @Override
    public void onLoadMore() {
        getView().bindEmptyView(0, "");
        getView().bindFooterViewState(3);
        fetchMemberList(true);
    }

    /**
     * 成员记录数加一，未加载数据时为 0
     */
    int getMemberCount() {
        // Example: with totalRecord 29 the result is 30. With data but no page info it is 1.
        if (memberData == null) {
            return 0;
        }
        int count = 0;
        if (memberData.pageInfo != null) {
            count = memberData.pageInfo.totalRecord;
        }
        return count + 1;
    }

    void removeMember(CircleMember member) {
        PluginRely.showProgressDialog("");
        // The removal is sent only when the member, the circle id and the member's user name are
        // present.
        if (member != null && !TextUtils.isEmpty(circleId) && !TextUtils.isEmpty(member.usr)) {
            MemberApi.removeMember(new RemoveMemberCallback(this, member), circleId, member.usr);
        }
    }
}
