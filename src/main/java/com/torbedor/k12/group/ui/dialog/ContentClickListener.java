package com.torbedor.k12.group.ui.dialog;

import android.view.View;

/**
 * Set on the tip content in ReplyFixTipView. Any action added here would run on every tap of the
 * tip.
 */
class ContentClickListener implements View.OnClickListener {

    private ReplyFixTipView tipView;

    ContentClickListener(ReplyFixTipView tipView) {
        this.tipView = tipView;
    }

    @Override
    public void onClick(View v) {
        // Consumes clicks on the content so they don't reach the outer dismiss listener
    }
}
