/*
 * Feeds bubble list results into a BubbleKeyboardView and switches it between its empty, success
 * and error states. On success it pushes the list and the not-owned toast into the view's adapter,
 * then refreshes the grid.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupAssert;

final class BubbleFetchCallback implements FetchCallback<GroupAssert> {
    private BubbleKeyboardView host;

    BubbleFetchCallback(BubbleKeyboardView host) {
        this.host = host;
    }

    @Override
    public final void onFetchSuccess(GroupAssert data, boolean fromCache) {
        if (!fromCache) {
            BubbleManager.saveLastRequestBubbleTime(System.currentTimeMillis());
        }
        if (data == null || data.list == null || data.list.size() == 0) {
            // An empty cached result changes nothing and leaves the current view as it is.
            if (!fromCache) {
                host.showEmptyView();
            }
            return;
        }

        host.showSuccessView();
        host.adapter.setData(data.list);
        host.adapter.setNotAssetToast(data.toast);
        host.bubbleRecyclerView.getAdapter().notifyDataSetChanged();

    }

    @Override
    public final void onFetchFail(int code, String text) {
        if (!TextUtils.isEmpty(text)) {
            PluginRely.showToast(text);
        }

        //没有数据时显示失败界面,已有数据时不清空界面数据
        if (host.adapter.getItemCount() == 0) {
            // With no rows bound an error view is shown; rows from an earlier success stay visible
            // instead.
            host.showErrorView();
        } else {
            host.showSuccessView();
        }
    }
}
