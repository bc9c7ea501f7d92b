/*
 * Handles a tap on one bubble cell. An owned asset becomes the selected bubble in the
 * BubbleManager singleton and the listener is told; otherwise the listener gets the adapter's
 * current not-owned toast.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.view.View;

import com.torbedor.k12.group.model.GroupAssert.Assert;

final class BubbleItemClickListener implements View.OnClickListener {
    private Assert asset;
    private ReplyBubbleAdapter adapter;

    BubbleItemClickListener(ReplyBubbleAdapter adapter, Assert asset) {
        this.adapter = adapter;
        this.asset = asset;
    }

    @Override
    public final void onClick(View view) {
        if (asset.isUserAssert()) {
            // Stored in memory and, when logged in, in preferences; the adapter is not refreshed
            // here.
            BubbleManager.getInstance().setCurrentSelectBubbleId(asset.productId);
            if (adapter.replyBubbleListener != null) {
                adapter.replyBubbleListener.onBubbleSelectChanged();
            }
        } else {
            if (adapter.replyBubbleListener != null) {
                adapter.replyBubbleListener.onNotAssetBubbleClick(adapter.notAssetToast);
            }
        }
    }
}
