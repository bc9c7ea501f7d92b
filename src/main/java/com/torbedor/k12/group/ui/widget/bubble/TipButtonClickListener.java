/*
 * Toggles the host's tip panel: a visible panel is dismissed with animation, and in any other
 * state the panel is shown.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.view.View;

final class TipButtonClickListener implements View.OnClickListener {
    private BubbleKeyboardView host;

    TipButtonClickListener(BubbleKeyboardView host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        if (host.tipView != null && host.tipView.getVisibility() == View.VISIBLE) {
            host.tipView.dismiss();
        } else {
            host.showTipPop();
        }
    }
}
