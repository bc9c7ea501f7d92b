/*
 * Dismisses the share-selection dialog when the view it is attached to is clicked.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

/**
 * @description 取消点击事件
 */
final class DismissOnClickListener implements View.OnClickListener {

    private ShareSelectDialog dialog;

    DismissOnClickListener(ShareSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
