/*
 * Switches the reply input between manual typing and fixed-content mode when the switch button is
 * tapped. From keyboard type 2 it enters manual mode (bubbleId "-1") only when the quota total is
 * above zero, and then opens the soft input. From any other type it saves the current text into
 * lastContent, sets bubbleId to the chosen content's id (or "0" when none is chosen) and rebinds
 * the views.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.util.CommonUtil;

final class FixContentClickListener implements View.OnClickListener {
    final ReplyInputPopupWindow owner;

    FixContentClickListener(ReplyInputPopupWindow owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view) {
        if (CommonUtil.inQuickClick()) {
            return;
        }

        int keyBordType = owner.keyboardLayout.getKeyBoardTypeState();
        if (keyBordType == 2) {
            //切换自定义回复内容
            int toalQuota = owner.quota == null ? 0 : owner.quota.total;
            boolean hasQuota = toalQuota > 0;
            if (!hasQuota) {
                // A null quota means none has loaded yet, so the tap returns without showing any
                // dialog.
                if (owner.quota != null) {
                    // 自定义回复道具不足弹窗
                    PluginRely.showDialog(null, "当前没有可用的回复道具哦~", R.array.alert_btn_no_reply_quota, new NoQuotaDialogListener(this), null);    
                }
                return;
            }
            
            owner.keyboardLayout.setKeyBoardType(0);
            owner.helper.bubbleId = "-1";
            owner.bindData();
            CommonUtil.showSoftInput(owner.editText);
        } else {
            // 切换气泡逻辑
            owner.lastContent = owner.getContent();
            owner.keyboardLayout.setKeyBoardType(2);
            owner.helper.bubbleId = owner.fixContent == null ? "0" : owner.fixContent.id;
            owner.bindData();
        }
    }
}
