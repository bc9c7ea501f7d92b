/*
 * Receives a member page for GroupMemberListPresenter and writes the presenter's owner, pageNo and
 * memberListBody directly. A first page replaces the stored body; a later page appends its members
 * and takes its page info. bindMemberData then redraws the screen. On failure, isLoadMore decides
 * whether the footer or the empty view shows the error.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.MemberListBody;

import java.util.ArrayList;

final class MemberListFetchCallback implements FetchCallback<MemberListBody> {
    private GroupMemberListPresenter presenter;
    private boolean isLoadMore;

    MemberListFetchCallback(GroupMemberListPresenter groupMemberListPresenter, boolean isLoadMore) {
        this.presenter = groupMemberListPresenter;
        this.isLoadMore = isLoadMore;
    }

    public final void onFetchSuccess(MemberListBody body, boolean isFromCache) {
        if (presenter.isViewAttached()) {
            presenter.getView().setLoadingMore(false);
            presenter.getView().setIsNoMoreData(false);
            if (body != null) {
                // Fills owner only when the arguments gave none, then rebinds the role and
                // dissolve controls that depend on it.
                if (body.owner != null && TextUtils.isEmpty(presenter.owner) && !TextUtils.isEmpty(body.owner.usr)) {
                    presenter.owner = body.owner.usr;
                    presenter.getView().bindRole();
                    presenter.getView().bindCanDissolveCircle();
                }
                presenter.getView().bindCanInviteMember(presenter.canDissolveCircle());

                // Incremented on every non-null response; e.g. after page 1 arrives, pageNo
                // becomes 2 for the next load-more.
                presenter.pageNo++;
                // No page info, or a current page of 0 or 1, counts as a first page. That replaces
                // the list, so a refresh drops earlier pages.
                boolean isFirstPage = body.pageInfo == null || body.pageInfo.currentPage == 0 || body.pageInfo.currentPage == 1;
                if (isFirstPage) {
                    presenter.memberListBody = body;
                } else {
                    if (presenter.memberListBody.memberList == null) {
                        presenter.memberListBody.memberList = new ArrayList<>();
                    }
                    if (body.memberList != null) {
                        presenter.memberListBody.memberList.addAll(body.memberList);
                    }
                    presenter.memberListBody.pageInfo = body.pageInfo;
                }
                presenter.bindMemberData();
            }
        }
    }

    public final void onFetchFail(int errorCode, String errorMsg) {
        if (presenter.isViewAttached()) {
            presenter.getView().setLoadingMore(false);
            // A failed load-more keeps the list and sets footer state 1. A failed refresh shows
            // the no-network text in empty-view state 1.
            if (isLoadMore) {
                presenter.getView().bindEmptyView(0, "");
                presenter.getView().bindFooterViewState(1);
            } else {
                presenter.getView().bindEmptyView(1, presenter.getView().getString(R.string.tip_no_Net));
                presenter.getView().bindFooterViewState(0);
            }
        }
        // The toast is shown even when the view is no longer attached.
        if (TextUtils.isEmpty(errorMsg)) {
            PluginRely.showToast("请求家族成员信息失败");
        } else {
            PluginRely.showToast(errorMsg);
        }
    }
}
