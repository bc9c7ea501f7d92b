/*
 * Reacts to a like or unlike request for one feed item and picks its toast from that item's liked
 * flag. On success it finds the feed entry whose id equals the returned message id, flips its
 * liked flag and redraws that row. Nothing happens once the view is detached.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupNewsItem;

import java.util.List;

final class LikeMessageCallback2 implements FetchCallback<Integer> {
    private GroupTaskDetailPresenter presenter;
    private GroupNewsItem item;

    LikeMessageCallback2(GroupTaskDetailPresenter presenter, GroupNewsItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onFetchSuccess(Integer messageId, boolean fromCache) {
        if (!presenter.isViewAttached()) {
            return;
        }

        // The flag still holds the state from before the request, so a liked item here means an
        // unlike has just succeeded.
        PluginRely.showToast(item.isLiked() ? "取消点赞成功" : "点赞成功");

        if (presenter.taskDetail == null || presenter.taskDetail.feed == null || presenter.taskDetail.feed.size() == 0) {
            return;
        }
        List<GroupNewsItem> feedItemList = presenter.taskDetail.feed;
        for (int i = 0; i < feedItemList.size(); i++) {
            final GroupNewsItem temp = feedItemList.get(i);
            if (temp.id == messageId) {
                temp.setLiked(!temp.isLiked());
                // View rows are one position past feed indices: feed index 0 is redrawn as row 1,
                // and index 3 as row 4.
                presenter.getView().notifyItemChanged(i + 1);
                break;
            }
        }
    }

    @Override
    public void onFetchFail(int errorno, String message) {
        if (!presenter.isViewAttached()) {
            return;
        }

        if (TextUtils.isEmpty(message)) {
            // The fallback text uses the same pre-request liked flag as the success toast.
            message = item.isLiked() ? "取消点赞失败" : "点赞失败";
        }
        PluginRely.showToast(message);
    }
}
