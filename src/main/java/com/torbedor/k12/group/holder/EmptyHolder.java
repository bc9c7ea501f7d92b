/*
 * Wraps an item view without looking up or binding any child views.
 */
package com.torbedor.k12.group.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class EmptyHolder extends RecyclerView.ViewHolder {

	public EmptyHolder(View itemView) {
		super(itemView);
	}
}
