/*
 * Forwards a click to the EmptyView's viewClickListener when one is set; when it is null the click
 * does nothing.
 */
package com.torbedor.k12.group.ui.widget;

import android.view.View;

final class EmptyViewClickListener implements View.OnClickListener {

    private EmptyView emptyView;

    EmptyViewClickListener(EmptyView emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public final void onClick(View view) {
        if (emptyView.viewClickListener != null) {
            emptyView.viewClickListener.onClick(view);
        }
    }
}
