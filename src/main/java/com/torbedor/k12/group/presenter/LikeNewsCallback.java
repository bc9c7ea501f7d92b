/*
 * Handles the server reply to toggling a like on the detail screen's item. It shows a toast with
 * the outcome, and on success it flips the item's liked flag, refreshes the view and sets result
 * code 1002.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupNewsItem;

final class LikeNewsCallback implements FetchCallback<Integer>{

    private NewsDetailPresenter presenter;
    private GroupNewsItem item;

    LikeNewsCallback(NewsDetailPresenter presenter,GroupNewsItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onFetchSuccess(Integer newsId, boolean isfromCache) {
        if(presenter.isViewAttached()){
            // The message is chosen from the item given at construction, before the flip below, so
            // it matches the action that was just sent.
            PluginRely.showToast(item.isLiked() ? "取消点赞成功" : "点赞成功");
            GroupNewsItem item = presenter.getItemData();
            // The toggle happens only when the reply's id matches the presenter's current first
            // item.
            if(item.id == newsId){
                item.setLiked(!item.isLiked());
                presenter.getView().notifyDataSetChanged();
                presenter.getView().setResult(1002,presenter.resultIntent);
            }
        }
    }

    @Override
    public void onFetchFail(int errorCode, String reason) {
        if(presenter.isViewAttached()){
            if(TextUtils.isEmpty(reason)){
                reason = item.isLiked() ? "取消点赞失败" : "点赞失败";
            }
            PluginRely.showToast(reason);
        }
    }
}
