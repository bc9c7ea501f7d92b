/*
 * Click listener that calls EmptyViewGroup2's errorViewClickListener.onErrorViewClick without the
 * clicked view; the listener is read at click time and null is ignored.
 */
package com.torbedor.k12.group.ui.widget;

import android.view.View;

final class ErrorViewClickForwarder implements View.OnClickListener {
    private EmptyViewGroup2 viewGroup;
    ErrorViewClickForwarder(EmptyViewGroup2 viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public final void onClick(View view) {
        if(viewGroup.errorViewClickListener != null) {
            viewGroup.errorViewClickListener.onErrorViewClick();
        }
    }
}
