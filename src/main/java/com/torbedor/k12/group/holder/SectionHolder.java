/*
 * Holds a single section title view, exposed publicly for the caller to set; the holder binds
 * nothing itself.
 */
package com.torbedor.k12.group.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbedor.k12.group.R;

public final class SectionHolder extends RecyclerView.ViewHolder {

	public TextView sectionTv;

	public SectionHolder(View itemView) {
		super(itemView);
		sectionTv = (TextView) itemView.findViewById(R.id.section_tv);
	}
}
