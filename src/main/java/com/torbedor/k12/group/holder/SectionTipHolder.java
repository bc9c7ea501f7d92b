/*
 * Section header holder with a title and a tip line, both kept private and set only through
 * bindData.
 */
package com.torbedor.k12.group.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torbedor.k12.group.R;

public final class SectionTipHolder extends RecyclerView.ViewHolder {

	private TextView sectionTv;
	private TextView sectionTipTv;

	public SectionTipHolder(View itemView) {
		super(itemView);
		sectionTv = (TextView) itemView.findViewById(R.id.section_tv);
		sectionTipTv = (TextView) itemView.findViewById(R.id.section_tip_tv);
	}

	/**
	 * Each string is passed to setText as given, with no checks.
	 */
	public final void bindData(String sectionTitle, String sectionTip) {
		sectionTv.setText(sectionTitle);
		sectionTipTv.setText(sectionTip);
	}
}
