/*
 * Switch button handler that moves the reply panel between a fixed reply on keyboard type 2 and
 * custom input with targetId "-1". Entering custom input needs a quota total above 0; a loaded
 * quota of 0 opens a dialog whose confirm starts a purchase, and with no quota loaded the tap does
 * nothing.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.util.GroupUtil;

final class SwitchInputListener implements View.OnClickListener {
    final ReplyInputView inputView;
    SwitchInputListener(ReplyInputView inputView) {
        super();
        this.inputView =  inputView;
    }

    public final void onClick(View view) {
        if(GroupUtil.inQuickClick()){
            return;
        }
        if (inputView.keyBoardView.getKeyBoardTypeState() == 2) {
            int total;
            if (inputView.quota == null) {
                total = 0;
            } else {
                total = inputView.quota.total;
            }
            if (total > 0) {
                inputView.keyBoardView.setKeyBoardType(0);
                inputView.helper.targetId = "-1";
                // bindData restores the saved inputText before the soft keyboard opens.
                inputView.bindData();
                GroupUtil.showSoftInput(inputView.editText);
            } else if (inputView.quota != null) {
                PluginRely.showDialog(null, "当前没有可用的回复道具哦~", R.array.alert_btn_no_reply_quota, new DialogFooterListener(this), null);
            }
        } else {
            // The current text is saved first so custom input can be restored later; targetId then
            // becomes the fixed reply's id, or "0" when none is chosen.
            inputView.inputText = inputView.getContent();
            inputView.keyBoardView.setKeyBoardType(2);
            inputView.helper.targetId = (inputView.fixedContent == null ? "0" : inputView.fixedContent.id);
            inputView.bindData();
        }
    }
}
