/*
 * Reports the result of pinning or unpinning a news item. The toast wording depends on whether top
 * was 1, and on success the presenter reloads data for the stored position. A failure toasts the
 * server message or a pin/unpin default. Nothing happens once the view is detached.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;

 class PinTopCallback implements FetchCallback<Integer> {
    private NewsListPresenter presenter;
    private int position;
    private int top;

    /**
     * Arguments arrive as top then position, the reverse of the field order above.
     */
    PinTopCallback(NewsListPresenter p, int t, int pos) {
        this.presenter = p;
        this.top = t;
        this.position = pos;
    }

    @Override
    public void onFetchSuccess(Integer msgId, boolean fromCache) {
        if (presenter.isViewAttached()) {
            PluginRely.showToast(top == 1 ? "置顶成功" : "取消置顶");
            // The whole list at this position is reloaded rather than patching one row, so the
            // pinned order comes from the server.
            presenter.refreshData(position);
        }
    }

    @Override
    public void onFetchFail(int errCode, String errMsg) {
        if (presenter.isViewAttached()) {
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = top == 1 ? "置顶失败" : "取消置顶失败";
            }
            PluginRely.showToast(errMsg);
        }
    }

}
