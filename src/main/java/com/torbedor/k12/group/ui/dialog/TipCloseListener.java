/*
 * Removes the tip overlay; one instance serves both the close icon and the overlay background.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

/**
 * 固定回复的提示弹窗关闭按钮
 */
final class TipCloseListener implements View.OnClickListener {
    private ReplyFixContentTip popup;

    TipCloseListener(ReplyFixContentTip popup) {
        super();
        this.popup = popup;
    }

    public final void onClick(View view) {
        popup.dismiss();
    }
}
