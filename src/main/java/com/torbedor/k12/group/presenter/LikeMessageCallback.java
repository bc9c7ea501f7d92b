/*
 * Handles the result of a like or unlike request, and does nothing once the view is detached. On
 * success it toasts, flips the current item's liked flag when the ids match, refreshes the view
 * and sets result code 1002. On failure it toasts the server message or a default.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupNewsItem;

final class LikeMessageCallback implements FetchCallback<Integer> {

    private NewsDetailPresenter presenter;
    private GroupNewsItem newsItem;

    LikeMessageCallback(NewsDetailPresenter presenter, GroupNewsItem newsItem) {
        this.presenter = presenter;
        this.newsItem = newsItem;
    }

    @Override
    public final void onFetchSuccess(Integer newsId, boolean fromCache) {
        if (presenter.isViewAttached()) {

            // The toast reads the liked state before the toggle below. For example, false means a
            // like just succeeded, so the like-success text is shown.
            PluginRely.showToast(newsItem.isLiked() ? "取消点赞成功" : "点赞成功");

            GroupNewsItem itemInfo = presenter.getItemData();

            // On an id mismatch the toast still shows, but the item, view and result stay
            // untouched.
            if (itemInfo.id == newsId.intValue()) {
                itemInfo.setLiked(!itemInfo.isLiked());
                presenter.getView().notifyDataSetChanged();
                presenter.getView().setResult(1002,
                        presenter.resultIntent);
            }
        }
    }

    @Override
    public final void onFetchFail(int errorCode, String errorMsg) {
        if (presenter.isViewAttached()) {
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = newsItem.isLiked() ? "取消点赞失败" : "点赞失败";
            }
            PluginRely.showToast(errorMsg);
        }
    }
}
