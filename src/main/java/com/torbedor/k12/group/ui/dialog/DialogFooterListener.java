/*
 * Footer handler for the no-quota dialog that SwitchInputListener opens; event code 11 starts the
 * purchase flow through the input view.
 */
package com.torbedor.k12.group.ui.dialog;

import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

final class DialogFooterListener implements IDefaultFooterListener {

    private SwitchInputListener switchListener;

    DialogFooterListener(final SwitchInputListener listener) {
        super();
        this.switchListener = listener;
    }

    public final void onEvent(int what, Object data) {
        // Any other event code leaves everything as it is.
        Boolean confirmed = Boolean.valueOf(what == 11);
        if (confirmed.booleanValue()) {
            switchListener.inputView.onFixContentBuyClick();
        }
    }
}
