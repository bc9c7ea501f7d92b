/*
 * Callback that receives the CircleBean chosen when a selection is made.
 */
package com.torbedor.k12.group.view;

import com.torbedor.k12.group.model.CircleBean;

public interface CircleSelectListener {
	public void onSelected(CircleBean bean);
}
