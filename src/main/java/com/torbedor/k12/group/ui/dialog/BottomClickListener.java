/*
 * Click handler with an empty body, set on both bottom bars so taps there are consumed and change
 * nothing.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

/**
 * 底部内容点空的消费者，使得点击时不会dismiss输入框
 */
final class BottomClickListener implements View.OnClickListener {

    BottomClickListener(ReplyInputView inputView) {
        super();
    }

    public final void onClick(View view) {
    }
}
