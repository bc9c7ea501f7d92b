/*
 * Holder for the compact news row. It builds a GroupNewsCompactView in code from the Context, and
 * each bind passes the item, its position and the listener currently set to that view.
 */
package com.torbedor.k12.group.holder;

import android.content.Context;

import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.ui.layout.GroupNewsCompactView;

public class NewsCompactHolder extends BaseHolder<GroupNewsCompactView, GroupNewsItem> {

    public NewsCompactHolder(Context context) {
        super(new GroupNewsCompactView(context));
    }

    @Override
    public void createHolder(GroupNewsCompactView view) {
        super.createHolder(view);
    }

    @Override
    public void bindHolder(GroupNewsItem newsItem, int position) {
        super.bindHolder(newsItem, position);
        view.bindData(newsItem, position,itemClickListener);
    }
}
