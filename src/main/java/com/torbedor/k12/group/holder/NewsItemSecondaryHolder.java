/*
 * Row holder that creates a GroupNewsOnePicLayout as its root and forwards each news item, its
 * position and the click listener to it when bound.
 */
package com.torbedor.k12.group.holder;

import android.content.Context;

import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.ui.layout.GroupNewsOnePicLayout;

public class NewsItemSecondaryHolder extends BaseItemHolder<GroupNewsOnePicLayout, GroupNewsItem> {

	public NewsItemSecondaryHolder(Context context) {
		super(new GroupNewsOnePicLayout(context));
	}

	@Override
	public void createHolder(GroupNewsOnePicLayout contentView) {
		super.createHolder(contentView);
	}

	@Override
	public void bindHolder(GroupNewsItem bean, int position) {
		super.bindHolder(bean, position);
		// Passes whatever listener is set at bind time; a listener set later reaches the layout
		// only on the next bind.
		contentView.bindData(bean, position, clickListener);
	}
}
