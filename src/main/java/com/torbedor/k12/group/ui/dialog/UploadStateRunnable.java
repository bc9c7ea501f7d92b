/*
 * Refreshes the image preview from the input view's image list; updateUploadState posts it to the
 * UI thread.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

final class UploadStateRunnable implements Runnable {
    private ReplyInputView inputView;

    UploadStateRunnable(ReplyInputView replyInputView) {
        super();
        this.inputView = replyInputView;
    }

    public final void run() {
        // Without the preview view or activity there is nothing to update.
        if (inputView.picUploadView == null || inputView.activity == null) {
            return;
        }
        // A null list, as when no helper is set, counts as zero and hides the preview.
        int size = inputView.getImgBeanList() == null ? 0 : inputView.getImgBeanList().size();
        if (size > 0) {
            inputView.picUploadView.setVisibility(View.VISIBLE);
            // Only the first image's upload status is shown.
            inputView.picUploadView.updateUploadStatus(inputView.getImgBeanList().get(0));
        } else {
            inputView.picUploadView.setVisibility(View.GONE);
        }
    }
}
