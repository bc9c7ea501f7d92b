/*
 * Handles the result of loading fixed reply contents for FixContentLayout. A non-empty list fills
 * the adapter, shows the total and free prop counts, refreshes the grid and reports the quota. An
 * empty network result shows the empty state, and a failure shows the error state unless items are
 * already loaded.
 */
package com.torbedor.k12.group.ui.widget.fixcontent;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupFixedReplyContent;
import com.torbedor.k12.group.ui.widget.bubble.BubbleManager;

final class FixContentFetchCallback implements FetchCallback<GroupFixedReplyContent> {

    private FixContentLayout layout;

    FixContentFetchCallback(FixContentLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onFetchSuccess(GroupFixedReplyContent response, boolean isCache) {
        // Only network responses record the request time with BubbleManager; cached responses do
        // not.
        if (!isCache) BubbleManager.saveLastRequestBubbleTime(System.currentTimeMillis());
        if (response == null || response.list == null || response.list.size() == 0) {
            // An empty cached result leaves the current view unchanged, so only an empty network
            // result shows the empty state.
            if (!isCache) {
                layout.showEmptyView();
            }
        } else {
            layout.showSuccessView();
            layout.adapter.setData(response.list);
            // With no quota, both counts show 0, and the listener still receives the null quota.
            if (response.quota != null) {
                layout.countTextView.setText("x" + response.quota.total);
                layout.countTipTextView.setText("（含每日免费道具" + response.quota.free + "个）");
            } else {
                layout.countTextView.setText("x0");
                layout.countTipTextView.setText("（含每日免费道具0个）");
            }
            layout.recyclerView.getAdapter().notifyDataSetChanged();
            if (layout.listener != null) {
                layout.listener.onFixContentLoadedSuccess(response.quota);
            }
        }
    }

    @Override
    public final void onFetchFail(int errorCode, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) PluginRely.showToast(errorMsg);
        // The error view appears only if nothing is loaded yet; otherwise the items loaded
        // earlier, for example from cache, stay visible.
        if (layout.adapter.getItemCount() == 0) {
            layout.showErrorView();
        } else {
            layout.showSuccessView();
        }
    }
}
