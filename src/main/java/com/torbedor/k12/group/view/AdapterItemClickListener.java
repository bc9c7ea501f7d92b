/*
 * Callback reporting an adapter item click with its data, position and view.
 */
package com.torbedor.k12.group.view;

import android.view.View;

/**
 * 委托到adapter的回调接口
 */
public interface AdapterItemClickListener<T> {
	public void onAdapterItemClick(T bean, int postion, View view);
}
