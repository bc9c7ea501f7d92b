/*
 * Applies one page of the member list to GroupManagerMemberPresenter. On success it fills in a
 * missing owner and advances pageNum. It then replaces or extends memberData, works out whether
 * more pages remain, and sets the empty and footer views before refreshing the adapter. On failure
 * it shows the footer error for load-more, or a full-screen no-network view for a refresh; the
 * toast shows even when detached.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.MemberListBody;
import com.torbedor.k12.group.view.FetchCallback;

import java.util.ArrayList;

final class MemberListCallback implements FetchCallback<MemberListBody> {

    private GroupManagerMemberPresenter presenter;
    private boolean loadingMore;

    MemberListCallback(GroupManagerMemberPresenter presenter, boolean loadingMore) {
        this.presenter = presenter;
        this.loadingMore = loadingMore;
    }

    @Override
    public void onFetchSuccess(MemberListBody data, boolean fromCache) {
        if (presenter.isViewAttached()) {
            presenter.getView().setLoadingMore(false);
            presenter.getView().setIsNoMoreData(false);
            if (data == null) {
                return;
            }
            // The owner is taken from the response only if the arguments gave none. The role and
            // dissolve bindings are then redrawn.
            if (data.owner != null && TextUtils.isEmpty(presenter.owner) && !TextUtils.isEmpty(data.owner.usr)) {
                presenter.owner = data.owner.usr;
                presenter.getView().bindRole();
                presenter.getView().bindCanDissolveCircle();
            }
            // Invite permission follows the same owner check as dissolving the circle.
            presenter.getView().bindCanInviteMember(presenter.canDissolveCircle());
            // Incremented before merging, so after any success pageNum names the next page to
            // request.
            presenter.pageNum++;
            // Missing page info, or a current page of 0 or 1, replaces all held data. For example,
            // a refresh returning currentPage 1 drops earlier pages.
            boolean isFirstPage = data.pageInfo == null || data.pageInfo.currentPage == 0 || data.pageInfo.currentPage == 1;
            if (isFirstPage) {
                presenter.memberData = data;
            } else {
                // Later pages rely on a first page having set memberData. Their members are
                // appended, and pageInfo comes from the latest response.
                if (presenter.memberData.memberList == null) {
                    presenter.memberData.memberList = new ArrayList<>();
                }
                if (data.memberList != null) {
                    presenter.memberData.memberList.addAll(data.memberList);
                }
                presenter.memberData.pageInfo = data.pageInfo;
            }
            // Example: currentPage 2 of totalPage 2 gives true. Missing page info also counts as
            // no more.
            boolean noMore = presenter.memberData.pageInfo == null || presenter.memberData.pageInfo.currentPage >= presenter.memberData.pageInfo.totalPage;
            presenter.getView().setIsNoMoreData(noMore);

            // No members: empty state 2 with footer 0. Otherwise the footer is 2 at the end and 0
            // while pages remain.
            if (presenter.memberData.memberList == null || presenter.memberData.memberList.size() == 0) {
                presenter.getView().bindEmptyView(2, "");
                presenter.getView().bindFooterViewState(0);
            } else {
                presenter.getView().bindEmptyView(0, "");
                if (noMore) {
                    presenter.getView().bindFooterViewState(2);
                } else {
                    presenter.getView().bindFooterViewState(0);
                }
            }
            // The adapter always receives the full merged data, not just this page.
            presenter.getMemberAdapter().setData(presenter.memberData, presenter.canDissolveCircle());
            presenter.getView().updateData();
        }
    }

    @Override
    public void onFetchFail(int code, String message) {
        if (presenter.isViewAttached()) {
            presenter.getView().setLoadingMore(false);
            // A failed load-more keeps the list and shows footer state 1. A failed refresh
            // replaces it with the no-network empty view.
            if (loadingMore) {
                presenter.getView().bindEmptyView(0, "");
                presenter.getView().bindFooterViewState(1);
            } else {
                presenter.getView().bindEmptyView(1, presenter.getView().getString(R.string.tip_no_Net));
                presenter.getView().bindFooterViewState(0);
            }
        }
        if (TextUtils.isEmpty(message)) {
            PluginRely.showToast("请求家族成员信息失败");
        } else {
            PluginRely.showToast(message);
        }
    }
}
