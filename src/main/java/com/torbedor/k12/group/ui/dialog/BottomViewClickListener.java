/*
 * Click listener set on both bottom bars of the reply input so that taps there are consumed and do
 * nothing.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

final class BottomViewClickListener implements View.OnClickListener {

    private ReplyInputPopupWindow owner;
    
    BottomViewClickListener(ReplyInputPopupWindow owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        // 仅拦截点击，不做处理
    }
}
