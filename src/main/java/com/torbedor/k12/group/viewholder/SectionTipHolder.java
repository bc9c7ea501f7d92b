/*
 * Section header holder with a title line and a tip line, which bindData sets together.
 */
package com.torbedor.k12.group.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.k12.group.R;

public final class SectionTipHolder extends RecyclerView.ViewHolder {

    private TextView titleView;

    private TextView tipView;

    public SectionTipHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.section_tv);
        tipView = itemView.findViewById(R.id.section_tip_tv);
    }

    /**
     * Both texts are overwritten on every bind, so an unused tip must be passed as an empty string
     * to clear old text.
     */
    public final void bindData(String title, String tip) {
        titleView.setText(title);
        tipView.setText(tip);
    }
}
