/*
 * Passes a tap on the footer's error text to the listener registered on LoadMoreFooterView, or
 * does nothing if none is set; the listener is read at click time.
 */
package com.torbedor.k12.group.ui.widget;

import android.view.View;

final class ErrorViewClickHandler implements View.OnClickListener {

    private LoadMoreFooterView footerView;

    ErrorViewClickHandler(LoadMoreFooterView v) {
        this.footerView = v;
    }

    @Override
    public final void onClick(View v) {
        if (footerView.errorClickListener != null) {
            footerView.errorClickListener.onErrorViewClick();
        }
    }
}
