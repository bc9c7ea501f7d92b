/*
 * Reports a selected item with its view, data and position.
 */
package com.torbedor.k12.group.view;

import android.view.View;

public interface ItemSelectListener<T> {
	public void onItemSelect(View view,T data,int position);
}
