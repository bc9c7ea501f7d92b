/*
 * Section header holder with only a title view. It is public because the holder has no bind method
 * and callers set the text directly.
 */
package com.torbedor.k12.group.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.k12.group.R;

public final class SectionTitleHolder extends RecyclerView.ViewHolder {

    public TextView sectionTitleView;

    public SectionTitleHolder(View itemView) {
        super(itemView);
        sectionTitleView = itemView.findViewById(R.id.section_tv);
    }
}
