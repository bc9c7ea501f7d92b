/*
 * Dismisses the tip panel it is attached to, with animation, on any click inside the panel.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.view.View;

final class TipDismissListener implements View.OnClickListener {
    private BubbleTipView tipView;

    TipDismissListener(BubbleTipView tipView) {
        this.tipView = tipView;
    }

    @Override
    public final void onClick(View view) {
        tipView.dismiss();
    }
}
