/*
 * Sets the selector's circleDialog to null when the dialog it listens to is dismissed, so the
 * selector no longer holds a closed dialog.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.DialogInterface;

final class CircleDismissListener implements DialogInterface.OnDismissListener {
    private CircleSelector circleSelector;

    CircleDismissListener(CircleSelector circleSelector) {
        this.circleSelector = circleSelector;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.circleSelector.circleDialog = null;
    }
}
