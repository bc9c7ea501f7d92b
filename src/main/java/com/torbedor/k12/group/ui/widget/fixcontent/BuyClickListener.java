/*
 * Click handler for the buy button in FixContentLayout. It reports the click to the layout's
 * listener and does nothing when none is set.
 */
package com.torbedor.k12.group.ui.widget.fixcontent;

import android.view.View;

/**
 * 购买固定内容点击监听器
 */
final class BuyClickListener implements View.OnClickListener {

    private FixContentLayout layout;

    BuyClickListener(FixContentLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        if (layout.listener != null) {
            layout.listener.onFixContentBuyClick();
        }
    }
}
