/*
 * Row holder built around a new NewsRecommendBookView; binding forwards the news item, its
 * position and the current click listener to that view.
 */
package com.torbedor.k12.group.holder;

import android.content.Context;

import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.ui.layout.NewsRecommendBookView;

public class NewsItemTertiaryHolder extends BaseItemHolder<NewsRecommendBookView, GroupNewsItem> {

	public NewsItemTertiaryHolder(Context context) {
		super(new NewsRecommendBookView(context));
	}

	@Override
	public void createHolder(NewsRecommendBookView contentView) {
		super.createHolder(contentView);
	}

	@Override
	public void bindHolder(GroupNewsItem bean, int position) {
		super.bindHolder(bean, position);
		// The listener passed here is null unless setOnRecyclerItemClickListener ran before this
		// bind.
		contentView.bindData(bean, position, clickListener);
	}

}
