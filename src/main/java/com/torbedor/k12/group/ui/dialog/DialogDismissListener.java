/*
 * Clears the selector's dialog reference when the picker closes, so showSelectCircleDialog builds
 * a new one next time.
 */
package com.torbedor.k12.group.ui.dialog;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    selector.dialog = null;
                }
				private CircleSelector selector;

    DialogDismissListener(CircleSelector selector) {
        this.selector = selector;
    }
            }
