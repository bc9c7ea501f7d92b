/*
 * Relays bubble adapter events to the owning ReplyKeyBordView, passing each one on to its
 * replyBubbleListener when one is set.
 */
package com.torbedor.k12.group.ui.widget.bubble;

/**
 * 气泡监听转发器
 */
final class BubbleListenerForwarder implements ReplyBubbleAdapter.ReplyBubbleListener {

    private ReplyKeyBordView keyBoard;

    BubbleListenerForwarder(ReplyKeyBordView keyBoard) {
        this.keyBoard = keyBoard;
    }

    @Override
    public final void onBubbleSelectChanged() {
        // The bubble grid is refreshed before relaying, so it shows the new selection even when no
        // outer listener is set.
        keyBoard.bubbleKeyboardView.notifyDataChange();
        if (keyBoard.replyBubbleListener != null) {
            keyBoard.replyBubbleListener.onBubbleSelectChanged();
        }
    }

    @Override
    public final void onNotAssetBubbleClick(String id) {
        if (keyBoard.replyBubbleListener != null) {
            keyBoard.replyBubbleListener.onNotAssetBubbleClick(id);
        }
    }
}
