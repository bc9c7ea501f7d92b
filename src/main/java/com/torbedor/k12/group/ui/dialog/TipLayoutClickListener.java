/*
 * Empty click handler that makes the tip card absorb taps so the overlay stays open.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

final class TipLayoutClickListener implements View.OnClickListener {

    TipLayoutClickListener(ReplyFixContentTip tip) {
        super();
    }

    public final void onClick(View view) {
    }
}
