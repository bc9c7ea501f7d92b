/*
 * Holder for the card-style news row. It builds a GroupNewsCardView in code from the Context, and
 * each bind passes the item, its position and the listener currently set to that view.
 */
package com.torbedor.k12.group.holder;

import android.content.Context;

import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.ui.layout.GroupNewsCardView;

public class NewsCardHolder extends BaseHolder<GroupNewsCardView, GroupNewsItem> {
    public NewsCardHolder(Context context) {
        super(new GroupNewsCardView(context));
    }

    @Override
    public void createHolder(GroupNewsCardView view) {
        super.createHolder(view);
    }


    @Override
    public void bindHolder(GroupNewsItem newsItem, int position) {
        super.bindHolder(newsItem, position);
        view.bindData(newsItem, position,itemClickListener);
    }
}
