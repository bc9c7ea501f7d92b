/*
 * Shows one NewsTabView per ViewPager page, using the page's item view both as its displayed
 * content and as its key object, and its title as the tab label. setData replaces the list and
 * notifies the pager.
 */
package com.torbedor.k12.group.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.k12.group.ui.layout.NewsTabView;

import java.util.List;

public final class PagerContentAdapter extends PagerAdapter {

	private List<NewsTabView> pages;

	public void setData(List<NewsTabView> pages) {
		this.pages = pages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pages == null ? 0 : pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the very view it added to the
		// container.
		return view == object;
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is added on every instantiation and removed again in destroyItem.
		container.addView(pages.get(position).getItemView());
		return pages.get(position).getItemView();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return pages.get(position).getTitle();
	}
}
