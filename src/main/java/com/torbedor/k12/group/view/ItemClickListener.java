/*
 * Reports a click on an item's child view with its tag, position and data.
 */
package com.torbedor.k12.group.view;

import android.view.View;

public interface ItemClickListener<T> {
	
	/**
	 * item中子view点击的回调
	 */
	public void onItemClick(View view, int tag, int postion, T data);
}
