/*
 * Keeps one circle selected in the circle-picking dialog. A click clears the previous highlight,
 * highlights the clicked view and enables the submit button.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.torbedor.k12.group.model.CircleBean;

final class CircleSelectItemClickListener implements View.OnClickListener {

    private CircleSelectDialog dialog;
    private TextView circleView;

    CircleSelectItemClickListener(CircleSelectDialog dialog, TextView circleView) {
        this.dialog = dialog;
        this.circleView = circleView;
    }

    @Override
    public void onClick(View view) {
        if (dialog.selectedView != null) {
            dialog.selectedView.setSelected(false);
        }
        dialog.selectedView = (TextView) view;
        dialog.selectedView.setSelected(true);
        // The circle comes from the tag of the view bound at construction, not from the clicked
        // view.
        dialog.selectedCircle = (CircleBean) circleView.getTag();
        dialog.submitButton.setEnabled(true);
    }
}
