/*
 * Flips the input view's disableClickDownload flag when the checkbox or its label is tapped, and
 * animates the checkbox into the new state.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

import com.torbedor.k12.group.util.GroupUtil;

final class DownloadToggleListener implements View.OnClickListener {
    private ReplyInputView inputView;

    DownloadToggleListener(ReplyInputView replyInputView) {
        super();
        this.inputView = replyInputView;
    }

    public final void onClick(View view) {
        // Quick repeat taps are dropped, so a double tap cannot flip the flag twice.
        if(GroupUtil.inQuickClick()){
            return;
        }
        // dismiss later copies this flag to the helper, and publish passes it to the callback.
        boolean disableClickDownload = !inputView.disableClickDownload;
        inputView.setDisableClickDownload(disableClickDownload);
        GroupUtil.setAnimSelect(inputView.checkbox, disableClickDownload);
    }
}
