/*
 * Keeps one circle chip selected at a time in a CircleSelectDialog. It writes straight into the
 * dialog's package-private fields: it clears the old highlight, highlights the tapped view, stores
 * that view's circle and enables submit.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.torbedor.k12.group.model.CircleBean;

/**
 * One instance is created per chip. itemView is the same chip the instance is registered on, so v
 * and itemView refer to one view when onClick runs.
 */
final class CircleItemClickListener implements View.OnClickListener {
    private CircleSelectDialog dialog;
    private TextView itemView;

    CircleItemClickListener(CircleSelectDialog dialog, TextView textView) {
        this.dialog = dialog;
        itemView = textView;
    }

    @Override
    public final void onClick(View v) {
        // Only one view may be selected at a time, so the previous chip or the my-zone row loses
        // its highlight first.
        if (dialog.selectedView != null)
            dialog.selectedView.setSelected(false);
        dialog.selectedView = (TextView) v;
        dialog.selectedView.setSelected(true);
        // The circle is read from the tag that CircleSelectDialog.onCreate set on each chip.
        dialog.selectedCircle = (CircleBean) itemView.getTag();
        dialog.submitButton.setEnabled(true);
    }
}
