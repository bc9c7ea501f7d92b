/*
 * Holder for the standard news row. It builds a GroupNewsView from the Context and forwards each
 * bind, with the item, position and current listener, to that view.
 */
package com.torbedor.k12.group.holder;

import android.content.Context;

import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.ui.layout.GroupNewsView;

public class NewsHolder extends BaseHolder<GroupNewsView, GroupNewsItem> {

    public NewsHolder(Context context) {
        super(new GroupNewsView(context));
    }

    @Override
    public void createHolder(GroupNewsView view) {
        super.createHolder(view);
    }

    @Override
    public void bindHolder(GroupNewsItem newsItem, int position) {
        super.bindHolder(newsItem, position);
        view.bindData(newsItem, position,itemClickListener);
    }
}
