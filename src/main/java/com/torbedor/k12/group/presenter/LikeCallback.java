/*
 * Applies the result of a like or unlike request from GroupTaskDetailPresenter.doLikeMessage. On
 * success it toasts, flips the liked flag of the feed entry whose id the server returned, and
 * redraws that row. On failure it toasts the server message, or a default chosen by the item's
 * state.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupNewsItem;

import java.util.List;

final class LikeCallback implements FetchCallback<Integer> {
    private GroupNewsItem item;
    private GroupTaskDetailPresenter presenter;

    LikeCallback(GroupTaskDetailPresenter presenter, GroupNewsItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onFetchSuccess(Integer id, boolean fromDB) {
        if (!presenter.isViewAttached()) {
            return;
        }
        // The toast is chosen from the item's state before the flip below, so an item that was
        // liked reports an unlike.
        String tip = item.isLiked() ? "取消点赞成功" : "点赞成功";
        PluginRely.showToast(tip);

        if (presenter.taskDetail != null && presenter.taskDetail.feed != null &&
            presenter.taskDetail.feed.size() != 0) {
            List<GroupNewsItem> list = presenter.taskDetail.feed;
            // Matches by the returned id, not by the item reference, so a reloaded entry with the
            // same id is still found. The row position is the index plus one.
            for (int i = 0; i < list.size(); i++) {
                GroupNewsItem news = list.get(i);
                if (news.id == id.intValue()) {
                    news.setLiked(!news.isLiked());
                    presenter.getView().notifyItemChanged(i + 1);
                    break;
                }
            }
        }
    }

    @Override
    public void onFetchFail(int error, String errString) {
        if (!presenter.isViewAttached()) {
            return;
        }
        String tip;
        if (TextUtils.isEmpty(errString)) {
            tip = item.isLiked() ? "取消点赞失败" : "点赞失败";
        } else {
            tip = errString;
        }
        PluginRely.showToast(tip);
    }
}
