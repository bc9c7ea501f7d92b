/*
 * Flips the owner's disable-download flag when the checkbox or its label is tapped, then animates
 * the checkbox to the new value.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

import com.torbedor.k12.group.util.CommonUtil;

final class DisableDownloadClickListener implements View.OnClickListener {
    
    private ReplyInputPopupWindow owner;
    
    DisableDownloadClickListener(ReplyInputPopupWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.inQuickClick()) {
            return;
        }

        // The flag is read before it is written, so each tap inverts it: false becomes true and
        // true becomes false.
        final boolean value = !owner.disableClickDownload;
        owner.setDisableClickDownload(value);
        CommonUtil.setAnimSelect(owner.checkbox, value);
    }
}
