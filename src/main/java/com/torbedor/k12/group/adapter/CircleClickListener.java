/*
 * Forwards a click on a circle row to the adapter's share listener, passing the CircleBean at the
 * row's current position in the adapter's circles list.
 */
package com.torbedor.k12.group.adapter;

import android.view.View;

import com.torbedor.k12.group.model.CircleBean;

final class CircleClickListener implements View.OnClickListener {

	private CircleSelectAdapter		adapter;
	private CircleSelectAdapter.CircleViewHolder	vh;

	CircleClickListener(CircleSelectAdapter adapter, CircleSelectAdapter.CircleViewHolder vh) {
		this.adapter = adapter;
		this.vh = vh;
	}

	@Override
	public void onClick(View v) {
		int position = vh.getAdapterPosition();
		// getAdapterPosition is negative (RecyclerView.NO_POSITION) while the holder is being
		// removed or its data is pending a layout, so such clicks are dropped.
		if (position < 0) {
			return;
		}
		CircleBean circle = adapter.circles.get(position);
		if (adapter.shareListener != null) {
			adapter.shareListener.onCircleSelectToShare(circle);
		}
	}
}
