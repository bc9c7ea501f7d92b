/*
 * Touch listener put on the edit box in read-only fixed-content mode; it shows a not-editable
 * toast and returns true, consuming every touch.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;

final class NotEditableTouchListener implements View.OnTouchListener {
    
    private ReplyInputPopupWindow owner;
    
    NotEditableTouchListener(ReplyInputPopupWindow owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PluginRely.showToast("不可编辑");
        return true;
    }
}
