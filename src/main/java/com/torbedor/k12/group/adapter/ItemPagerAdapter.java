/*
 * Pages a list of NewsTabHelper objects in a ViewPager, using each helper's item view as the page
 * and its title as the page title. setData notifies the pager, so replacing the list redraws the
 * pages.
 */
package com.torbedor.k12.group.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.k12.group.ui.layout.NewsTabHelper;

import java.util.List;

public final class ItemPagerAdapter extends PagerAdapter {

    private List<NewsTabHelper> items;

    public final void setData(List<NewsTabHelper> items) {

        this.items = items;

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {

        return items == null ? 0 : items.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {

        // instantiateItem returns the page view itself as the key, so identity comparison matches
        // a page to its key.
        return view == object;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {

        // The same view object is added and returned. Since a view can have only one parent,
        // destroyItem must remove it before that page can be instantiated again.
        container.addView(items.get(position).getItemView());

        return items.get(position).getItemView();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {

        // The key is the page view, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public final CharSequence getPageTitle(int position) {

        return items.get(position).getTitle();
    }
}
