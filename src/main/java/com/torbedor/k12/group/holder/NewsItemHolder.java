/*
 * Row holder that builds its own GroupNewsMorePicLayout and hands each news item, its position and
 * the current click listener to that layout on bind.
 */
package com.torbedor.k12.group.holder;

import android.content.Context;

import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.ui.layout.GroupNewsMorePicLayout;

public class NewsItemHolder extends BaseItemHolder<GroupNewsMorePicLayout, GroupNewsItem> {

	public NewsItemHolder(Context context) {
		super(new GroupNewsMorePicLayout(context));
	}

	@Override
	public void createHolder(GroupNewsMorePicLayout contentView) {
		super.createHolder(contentView);
	}

	@Override
	public void bindHolder(GroupNewsItem bean, int position) {
		super.bindHolder(bean, position);
		// The listener is read at bind time, so it is null here if none was set beforehand.
		contentView.bindData(bean, position, clickListener);
	}
}
