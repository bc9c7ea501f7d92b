/*
 * Drives a paged list of circle members. onCreate reads circleId, owner and isManagerMember from
 * the fragment arguments, and onViewCreated starts the first fetch. fetchMemberList requests 30
 * members per page through MemberListFetchCallback, which merges pages into memberListBody and
 * calls bindMemberData to update the fragment. Adapter actions (open, remove, shield, ban) go to
 * GroupMemberApi with their own callbacks. Load-more and error-view clicks both request the page
 * held in the shared pageNo counter.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.MemberListAdapter;
import com.torbedor.k12.group.fragment.GroupManagerMemberFragment;
import com.torbedor.k12.group.fragment.InviteMemberFragment;
import com.torbedor.k12.group.model.CircleMember;
import com.torbedor.k12.group.model.MemberListBody;
import com.torbedor.k12.group.request.GroupMemberApi;
import com.torbedor.k12.group.ui.widget.LoadMoreFooterView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

public final class GroupMemberListPresenter extends FragmentPresenter<GroupManagerMemberFragment>
        implements MemberListAdapter.MemberActionListener, SuperRecycleView.LoadMoreListener,
        LoadMoreFooterView.ErrorViewClickListener {
    /**
     * Set from the arguments in onCreate; fetchMemberList and the member actions skip their
     * request while it is empty.
     */
    String circleId;
    /**
     * May be filled later from the response when the arguments gave none; canDissolveCircle
     * compares it with the current user.
     */
    String owner;
    public boolean isManagerMember;
    /**
     * Pages fetched so far: MemberListFetchCallback replaces it on a first page and appends to it
     * on later pages.
     */
    MemberListBody memberListBody;
    private MemberListAdapter memberAdapter;
    /**
     * Next page to request; reset to 1 on a refresh and incremented only after a successful
     * response.
     */
    int pageNo = 1;

    public GroupMemberListPresenter(GroupManagerMemberFragment fragment) {
        super(fragment);
    }

    void removeMember(CircleMember circleMember) {
        PluginRely.showProgressDialog("");
        if (circleMember != null && !TextUtils.isEmpty(circleId) && !TextUtils.isEmpty(circleMember.usr)) {
            GroupMemberApi.removeMember(new RemoveMemberCallback(this, circleMember), circleId, circleMember.usr);
        }
    }

    void bindMemberData() {
        // No page info, or a current page that has reached the total, means no more data; e.g.
        // page 3 of 3 gives true and page 2 of 3 gives false.
        boolean noMoreData = memberListBody.pageInfo == null || memberListBody.pageInfo.currentPage >= memberListBody.pageInfo.totalPage;
        getView().setIsNoMoreData(noMoreData);
        // A missing or empty list shows empty-view state 2. Otherwise the empty view is cleared
        // and the footer state follows noMoreData.
        if (memberListBody.memberList == null || memberListBody.memberList.size() == 0) {
            getView().bindEmptyView(2, "");
            getView().bindFooterViewState(0);
        } else {
            getView().bindEmptyView(0, "");
            if (noMoreData) {
                getView().bindFooterViewState(2);
            } else {
                getView().bindFooterViewState(0);
            }
        }
        // The adapter gets the whole accumulated body, plus whether the current user is the owner.
        getMemberAdapter().setData(memberListBody, canDissolveCircle());
        getView().updateData();
    }

    // Total record count from the page info plus one; 0 while nothing is loaded
    int getMemberCount() {
        int count = 0;
        if (memberListBody != null) {
            if (memberListBody.pageInfo != null) {
                count = memberListBody.pageInfo.totalRecord;
            }
            count++;
        }
        return count;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the view or its bundle is null, circleId stays empty, so the first fetch only shows a
        // toast and returns.
        if (getView() != null && getView().getArguments() != null) {
            circleId = getView().getArguments().getString("circleId");
            owner = getView().getArguments().getString("owner");
            isManagerMember = getView().getArguments().getBoolean("isManagerMember");
        }
    }

    @Override
    public final void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        getView().bindRole();
        getView().bindEmptyView(3, "");
        getView().bindFooterViewState(0);
        fetchMemberList(false);
    }


    public final MemberListAdapter getMemberAdapter() {
        // Created lazily. isManagerMember is passed to the adapter only here, so it must already
        // be read in onCreate.
        if (memberAdapter == null) {
            memberAdapter = new MemberListAdapter(getView().getActivity());
            memberAdapter.setManagerMember(isManagerMember);
            memberAdapter.setMemberClickListener(this);
        }
        return memberAdapter;
    }

    public final void fetchMemberList(boolean isLoadMore) {
        if (TextUtils.isEmpty(circleId)) {
            PluginRely.showToast("家族id为空");
            return;
        }
        // Load-more keeps pageNo. A refresh resets it to 1 and clears the no-more-data flag so
        // paging can start again.
        if (isLoadMore) {
            getView().setLoadingMore(true);
        } else {
            pageNo = 1;
            getView().setLoadingMore(false);
            getView().setIsNoMoreData(false);
        }
        // Because pageNo advances only on success, a failed load-more asks for the same page
        // again.
        GroupMemberApi.getMemberList(new MemberListFetchCallback(this, isLoadMore), circleId, pageNo, 30);
    }



    public final boolean canDissolveCircle() {
        // True only when owner is non-empty and equals the logged-in user name. The callback also
        // uses it to decide whether inviting is allowed.
        return !TextUtils.isEmpty(owner) && owner.equals(PluginRely.getUserName());
    }

    public final void gotoInviteMember() {
        String str = GroupUtil.makePluginUrl("pluginwebdiff_k12group") + "/" + InviteMemberFragment.class.getSimpleName();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        String string = "";
        if (getView() != null && getView().getArguments() != null) {
            string = getView().getArguments().getString("circleName");
            // The loaded circle name is used only when the arguments exist but hold no name.
            if (TextUtils.isEmpty(string) && memberListBody != null && memberListBody.circleInfo != null && !TextUtils.isEmpty(memberListBody.circleInfo.circleName)) {
                string = memberListBody.circleInfo.circleName;
            }
        }
        bundle.putString("circleName", string);
        PluginRely.startActivityOrFragmentForResult(PluginRely.getCurrActivity(), str, bundle, 9004, false);
    }


    public final void onMemberItemClick(CircleMember circleMember) {
        // Does nothing if the member, circleId or jumpUrl is missing.
        if (circleMember != null && !TextUtils.isEmpty(circleId) && !TextUtils.isEmpty(circleMember.jumpUrl)) {

            PluginRely.startWebFragment(getView(), circleMember.jumpUrl);
        }
    }

    public final void onMemberDeleteClick(CircleMember circleMember) {
        PluginRely.showDialog(null, "确定要移除该成员吗？", R.array.alert_btn_d, new RemoveMemberDialogListener(this, circleMember), null);
    }

    public final void onMemberShieldClick(CircleMember circleMember) {
        if (circleMember != null && !TextUtils.isEmpty(circleId) && !TextUtils.isEmpty(circleMember.usr)) {
            PluginRely.showProgressDialog("");
            // The last argument is 1 when the member is currently blocked and 2 when not.
            GroupMemberApi.shieldMember(new BlockMemberCallback(this, circleMember), circleId, circleMember.usr, circleMember.isBlocked() ? 1 : 2);
        }
    }

    public final void onMemberBanedClick(CircleMember circleMember) {
        if (circleMember != null && !TextUtils.isEmpty(circleId) && !TextUtils.isEmpty(circleMember.usr)) {
            PluginRely.showProgressDialog("");
            // Sends the inverse of the current ban flag; e.g. a banned member is sent false.
            GroupMemberApi.banMember(new BanMemberCallback(this, circleMember), circleId, circleMember.usr, !circleMember.isBaned());
        }
    }

    /**
     * Retries by requesting the unchanged pageNo as a load-more, after clearing the empty view and
     * setting footer state 3.
     */
    public final void onErrorViewClick() {
        getView().bindEmptyView(0, "");
        getView().bindFooterViewState(3);
        fetchMemberList(true);
    }

    public final void onLoadMore() {
        getView().bindEmptyView(0, "");
        getView().bindFooterViewState(3);
        fetchMemberList(true);
    }
}
