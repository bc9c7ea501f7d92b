/*
 * Wraps a freshly built ReadResponseHeaderView and forwards each task info and the click listener
 * to it on bind; the position is not passed on.
 */
package com.torbedor.k12.group.holder;

import android.content.Context;

import com.torbedor.k12.group.model.bean.GroupTaskInfo;
import com.torbedor.k12.group.ui.layout.ReadResponseHeaderView;

public class TaskHolder extends BaseItemHolder<ReadResponseHeaderView, GroupTaskInfo> {

	public TaskHolder(Context context) {
		super(new ReadResponseHeaderView(context));
	}

	@Override
	public void createHolder(ReadResponseHeaderView contentView) {
		super.createHolder(contentView);
	}

	@Override
	public void bindHolder(GroupTaskInfo bean, int position) {
		super.bindHolder(bean, position);
		contentView.bindData(bean, clickListener);
	}
}
