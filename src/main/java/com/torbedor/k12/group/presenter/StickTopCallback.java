/*
 * Handles the server reply to pinning or unpinning the detail screen's item. The toast text
 * follows the requested targetTop: 1 selects the pin messages and any other value selects the
 * unpin ones.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupNewsItem;

final class StickTopCallback implements FetchCallback<Integer>{

    private NewsDetailPresenter presenter;
    private int targetTop;

    StickTopCallback(NewsDetailPresenter presenter,int top) {
        this.presenter = presenter;
        targetTop = top;
    }

    @Override
    public void onFetchSuccess(Integer newsId, boolean isfromCache) {
        if (presenter.isViewAttached() ) {
            PluginRely.showToast(targetTop == 1 ? "置顶成功" : "取消置顶");

            GroupNewsItem item = presenter.getItemData();
            // When the id matches, the pinned flag is flipped locally, the view is refreshed and
            // result code 1000 is set with the shared result intent.
            if(item.id == newsId){
                item.setPinedTop(!item.isPinedTop());
                presenter.getView().notifyDataSetChanged();
                presenter.getView().setResult(1000,presenter.resultIntent);
            }
        }
    }

    @Override
    public void onFetchFail(int errorCode, String reason) {
        if (presenter.isViewAttached()) {
            if(TextUtils.isEmpty(reason)){
                reason = targetTop == 1 ? "置顶失败" : "取消置顶失败";
            }
            PluginRely.showToast(reason);
        }
    }
}
