/*
 * Handles a tap on a share option: the view's tag, which must be a String, becomes the shared
 * bean's shareType. The dialog then closes, and any listener receives the updated bean.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

final class ShareItemClickListener implements View.OnClickListener {
    private ShareSelectDialog dialog;

    ShareItemClickListener(ShareSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.shareBean.shareType = (String) v.getTag();
        dialog.dismiss();
        if (dialog.shareSelectListener != null) {
            dialog.shareSelectListener.onShareSelected(dialog.shareBean);
        }
    }
}
