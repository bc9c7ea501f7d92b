/*
 * Handles a tap on a share option: copies the type string from the tapped view's tag into the
 * bean, closes the dialog, and then passes the bean to the select listener if one is set.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

final class ShareSelectClickListener implements View.OnClickListener
{
    private ShareSelectDialog shareDialog;

    ShareSelectClickListener(ShareSelectDialog shareDialog)
    {
        this.shareDialog = shareDialog;
    }

    @Override
    public final void onClick(View v)
    {
        // The adapter tags each item view with its type string; shareBean must already be set
        // through setData.
        this.shareDialog.shareBean.shareType = (String)v.getTag();
        this.shareDialog.dismiss();
        if (this.shareDialog.shareSelectListener != null)
            this.shareDialog.shareSelectListener.onShareSelected(this.shareDialog.shareBean);
    }
}
