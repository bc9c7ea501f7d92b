/*
 * Receives the circle detail fetch started by GroupDetailPresenter.loadData, writes the result
 * into that presenter's circleDetail and then redraws its view. A cached first result only fills
 * in data. A network result also ends the swipe refresh and broadcasts the new group info through
 * Watcher id 146 with change type 4, which GroupDetailPresenter.notifyWatcher receives as well. On
 * failure, refreshing stops, and the error view appears only when nothing was loaded yet.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.pop.item.Watcher;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleDetail;

final class CircleDetailCallback implements FetchCallback<CircleDetail> {
    private GroupDetailPresenter presenter;
    private boolean isRefresh;

    CircleDetailCallback(GroupDetailPresenter presenter, boolean isRefresh) {
        this.presenter = presenter;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onFetchSuccess(CircleDetail circleDetail, boolean isFirstCache) {
        if (!presenter.isViewAttached()) {
            return;
        }
        // A null cache hit is dropped, so it cannot clear data that is already shown.
        if (isFirstCache) {
            if (circleDetail == null) {
                return;
            }
            presenter.circleDetail = circleDetail;
        } else {
            presenter.getView().setSwipeLayoutRefreshing(false);
            // Network results are stored even when null, so updateView below then receives null.
            presenter.circleDetail = circleDetail;
            if (presenter.circleDetail != null && presenter.circleDetail.groupInfo != null) {

                Bundle b = new Bundle();
                b.putInt("g_changeType", 4);
                b.putString("circleId", presenter.circleId);
                b.putString("remark", presenter.circleDetail.groupInfo.getRemark());
                b.putString("circleName", presenter.circleDetail.groupInfo.circleName);
                b.putInt("tag", presenter.circleDetail.groupInfo.tag);
                b.putString("tagName", presenter.circleDetail.groupInfo.tagName);
                b.putString("inviteCode", presenter.circleDetail.groupInfo.invitationCode);
                b.putInt("memberCount", presenter.circleDetail.groupInfo.memberCount);
                b.putInt("memberMaxCount", presenter.circleDetail.groupInfo.memberMaxCount);
                Watcher.getInstance().notifyWatcher(146, b);
            }
        }
        presenter.getView().updateView(presenter.circleDetail);
    }

    @Override
    public void onFetchFail(int errorCode, String errorMessage) {
        if (!presenter.isViewAttached()) {
            return;
        }
        presenter.getView().setSwipeLayoutRefreshing(false);
        if (presenter.circleDetail == null) {
            presenter.getView().showErrorView();
        }
        // The toast only appears for a user-triggered refresh, not for the initial load.
        if (isRefresh) {
            PluginRely.showToast("刷新数据失败");
        }
    }
}
