/*
 * Applies a like or unlike after the server accepts it. The toast wording comes from the stored
 * item's liked state. The list selected by the stored position is then searched for the item whose
 * id equals the returned message id, that item's liked flag is flipped, and only its row is
 * redrawn. A failure toasts the server message or a like/unlike default chosen the same way.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupNewsItem;

import java.util.List;

class NewsLikeCallback implements FetchCallback<Integer> {
    private NewsListPresenter presenter;
    private GroupNewsItem newsItem;
    /**
     * Selector passed to getListData and notifyItemDataChanged. The row index inside that list is
     * found by the search below.
     */
    private int position;

    NewsLikeCallback(NewsListPresenter p, GroupNewsItem item, int position) {
        this.presenter = p;
        this.newsItem = item;
        this.position = position;
    }

    @Override
    public void onFetchSuccess(Integer msgId, boolean fromCache) {
        if (presenter.isViewAttached()) {
            // The toast reads the stored item before the loop flips the matching entry, so an item
            // that was liked reports a successful unlike.
            PluginRely.showToast(newsItem.isLiked() ? "取消点赞成功" : "点赞成功");
            List<GroupNewsItem> newsItems = presenter.getView().getListData(position);
            // An empty or missing list ends the callback after the toast.
            if (null == newsItems || newsItems.size() == 0) return;
            // Update the matching list item.
            for (int i = 0; i < newsItems.size(); i++) {
                GroupNewsItem item = newsItems.get(i);
                // Only the first item whose id matches is toggled. If no id matches, nothing
                // changes beyond the toast.
                if (item.id == msgId) {
                    // Change the state of like.
                    item.setLiked(!item.isLiked());
                    presenter.getView().notifyItemDataChanged(position, i);
                    break;
                }
            }
        }
    }

    @Override
    public void onFetchFail(int errCode, String errMsg) {
        if (presenter.isViewAttached()) {
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = newsItem.isLiked() ? "取消点赞失败" : "点赞失败";
            }
            PluginRely.showToast(errMsg);
        }

    }
}
