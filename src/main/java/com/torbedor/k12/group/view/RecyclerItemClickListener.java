/*
 * Reports a child-view click with its tag, view, child index and item data.
 */
package com.torbedor.k12.group.view;

import android.view.View;

public interface RecyclerItemClickListener<T> {
	/**
	 * item中子view点击的回调
	 */
	public void onRecyclerItemClick(int tag, View view, int childIndex, T data);
}
