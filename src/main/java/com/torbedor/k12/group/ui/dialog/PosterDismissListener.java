/*
 * On dismissal, stops any running poster fade and drops the animator reference, so no more alpha
 * updates reach the web view after the dialog closes.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.DialogInterface;

final class PosterDismissListener implements DialogInterface.OnDismissListener
{
    private SharePosterDialog posterDialog;

    PosterDismissListener(SharePosterDialog posterDialog)
    {
        this.posterDialog = posterDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        if (this.posterDialog.fadeAnimator != null) {
            this.posterDialog.fadeAnimator.cancel();
            // Clearing the reference lets a later dismissal skip the cancel.
            this.posterDialog.fadeAnimator = null;
        }
    }
}
