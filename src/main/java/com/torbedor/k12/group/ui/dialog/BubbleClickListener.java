/*
 * Toggles the reply keyboard between type 1 and type 2 when the bubble button is tapped, and
 * ignores rapid repeated taps.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

import com.torbedor.k12.group.util.CommonUtil;

final class BubbleClickListener implements View.OnClickListener {
    
    private ReplyInputPopupWindow owner;
    
    BubbleClickListener(ReplyInputPopupWindow owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        if (CommonUtil.inQuickClick()) {
            return;
        }
        // Any state other than 1, including 0, goes to 1, so two taps starting from type 0 end in
        // type 2.
        if (owner.keyboardLayout.getKeyBoardTypeState() == 1) {
            owner.keyboardLayout.setKeyBoardType(2);
        } else {
            owner.keyboardLayout.setKeyBoardType(1);
        }
    }
}
