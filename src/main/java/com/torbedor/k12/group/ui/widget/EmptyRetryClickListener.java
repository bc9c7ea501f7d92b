/*
 * Click handler for the retry control of an EmptyViewGroup. It swaps the clicked view for the
 * loading animation and asks the group's listener to fetch again.
 */
package com.torbedor.k12.group.ui.widget;

import android.view.View;

final class EmptyRetryClickListener implements View.OnClickListener {

	private EmptyViewGroup emptyViewGroup;

	EmptyRetryClickListener(EmptyViewGroup emptyViewGroup) {
		this.emptyViewGroup = emptyViewGroup;
	}

	@Override
	public final void onClick(View v) {
		// Clicks are ignored unless the group's state is 1.
		if (emptyViewGroup.state == 1) {
			v.setVisibility(View.GONE);
			emptyViewGroup.loadingView.setVisibility(View.VISIBLE);
			emptyViewGroup.loadingView.startBallAnimation();
			// The listener is optional: when it is null, only the views switch and no fetch is
			// requested.
			if (emptyViewGroup.reFetchListener != null) {
				emptyViewGroup.reFetchListener.reFetchData();
			}
		}
	}
}
