/*
 * Closes the share selection dialog without calling its select listener and without changing the
 * bean's share type.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

final class ShareCancelClickListener implements View.OnClickListener
{
    private ShareSelectDialog shareDialog;

    ShareCancelClickListener(ShareSelectDialog shareDialog)
    {
        this.shareDialog = shareDialog;
    }

    @Override
    public final void onClick(View v)
    {
        this.shareDialog.dismiss();
    }
}
