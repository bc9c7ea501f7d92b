/*
 * Relays fixed reply panel events to the owning ReplyKeyBordView's fixContentListener, and skips
 * the call when none is set. A content change first refreshes the keyboard's fixContentView, so
 * the selection highlight updates even without an outside listener.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import com.torbedor.k12.group.model.GroupFixedReplyContent;
import com.torbedor.k12.group.ui.widget.fixcontent.ReplyFixContentListener;

/**
 * 固定内容转发器
 */
final class FixContentListenerForwarder implements ReplyFixContentListener {

    private ReplyKeyBordView keyBoard;

    FixContentListenerForwarder(ReplyKeyBordView keyBoard) {
        this.keyBoard = keyBoard;
    }

    @Override
    public final void onFixContentChanged(GroupFixedReplyContent.Content data) {
        // The data is passed on exactly as received, including a null that marks a cleared
        // selection.
        keyBoard.fixContentView.notifyDataChange();
        if (keyBoard.fixContentListener != null) {
            keyBoard.fixContentListener.onFixContentChanged(data);
        }
    }

    @Override
    public void onFixContentBuyClick() {
        if (keyBoard.fixContentListener != null) {
            keyBoard.fixContentListener.onFixContentBuyClick();
        }
    }

    @Override
    public void onFixContentLoadedSuccess(GroupFixedReplyContent.Quota quota) {
        if (keyBoard.fixContentListener != null) {
            keyBoard.fixContentListener.onFixContentLoadedSuccess(quota);
        }
    }
}
