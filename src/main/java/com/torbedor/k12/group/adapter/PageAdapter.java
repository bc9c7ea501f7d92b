/*
 * Feeds a ViewPager from a list of NewsTabView pages, each supplying its item view and its tab
 * title. The page view itself is the key object returned by instantiateItem, so isViewFromObject
 * compares by identity and destroyItem removes the view by casting the key back.
 */
package com.torbedor.k12.group.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.torbedor.k12.group.ui.layout.NewsTabView;

import java.util.List;

/**
 * 消息tablayout
 */

public final class PageAdapter extends PagerAdapter {

    private List<NewsTabView> pages;

    /**
     * Notifies right away, so the pager rebuilds with the new page count.
     */
    public final void setData(List<NewsTabView> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The same view from getItemView is added and returned, which the identity check in
        // isViewFromObject relies on.
        container.addView(pages.get(position).getItemView());
        return pages.get(position).getItemView();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View)object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }

}
