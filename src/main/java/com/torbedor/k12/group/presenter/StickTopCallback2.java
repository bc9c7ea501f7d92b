/*
 * Reports the result of a pin or unpin request from setItemStickTop. top is the requested value: 1
 * is worded as pin and any other value as unpin. On success it reloads the first page and scrolls
 * to the top.
 */
package com.torbedor.k12.group.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;

final class StickTopCallback2 implements FetchCallback<Integer> {
    private int top;
    private GroupTaskDetailPresenter presenter;
    StickTopCallback2(GroupTaskDetailPresenter presenter, int top) {
        this.presenter = presenter;
        this.top = top;
    }
    @Override
    public void onFetchSuccess(Integer id, boolean fromDB) {
        if (!presenter.isViewAttached()) {
            return;
        }
        String tip = top == 1 ? "置顶成功" : "取消置顶";
        PluginRely.showToast(tip);
        // The list is fetched again rather than reordered locally.
        presenter.refreshData();
        presenter.getView().scrollToTop();
    }

    @Override
    public void onFetchFail(int error, String errString) {
        if (!presenter.isViewAttached()) {
            return;
        }
        String tip;
        if (TextUtils.isEmpty(errString)) {
            tip = top == 1 ? "置顶失败" : "取消置顶失败";
        } else {
            tip = errString;
        }
        PluginRely.showToast(tip);
    }
}
