/*
 * Makes the first and last items of a grid fill the whole row and gives every other item a single
 * column.
 */
package com.torbedor.k12.group.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

final class ColumnSpanLookup extends GridLayoutManager.SpanSizeLookup {

	private HolderAdapter				mAdapter;
	private GridLayoutManager			layoutManager;
	private RecyclerView				recyclerView;

	ColumnSpanLookup(HolderAdapter adapter, RecyclerView recyclerView, GridLayoutManager layoutManager) {
		super();
		mAdapter = adapter;
		this.recyclerView = recyclerView;
		this.layoutManager = layoutManager;
	}

	@Override
	public int getSpanSize(int position) {
		// The item count comes from the RecyclerView's current adapter and the span count from the
		// layout manager at call time; with 3 columns and 10 items, positions 0 and 9 get 3 and
		// positions 1 to 8 get 1.
		if (!mAdapter.isFirstPosition(position) && position != recyclerView.getAdapter().getItemCount() - 1) {
			return 1;
		} else {
			return layoutManager.getSpanCount();
		}
	}
}
