/*
 * Holds a section header row with a title and a tip. bindData sets both texts on every call, so a
 * recycled header never keeps the previous section's strings.
 */
package com.torbedor.k12.group.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbedor.k12.group.R;

public final class TitleHolder extends RecyclerView.ViewHolder {

    private TextView titleText;
    private TextView tipText;

    public TitleHolder(View view) {
        super(view);
        titleText = (TextView) view.findViewById(R.id.section_tv);
        tipText = (TextView) view.findViewById(R.id.section_tip_tv);
    }

    public final void bindData(String section, String tip) {
        titleText.setText(section);
        tipText.setText(tip);
    }
}
