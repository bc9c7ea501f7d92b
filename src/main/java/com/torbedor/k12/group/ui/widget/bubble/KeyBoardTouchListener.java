/*
 * Touch handler that switches the ReplyKeyBordView back to keyboard type 0 whenever another type
 * is showing.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.view.MotionEvent;
import android.view.View;

/**
 * 切换键盘
 */
final class KeyBoardTouchListener implements View.OnTouchListener {

    private ReplyKeyBordView keyBoard;

    KeyBoardTouchListener(ReplyKeyBordView keyBoard) {
        this.keyBoard = keyBoard;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch that caused the switch; in type 0 the touch passes
        // through.
        if (keyBoard.getKeyBoardTypeState() != 0) {
            keyBoard.setKeyBoardType(0);
            return true;
        } else {
            return false;
        }
    }
}
