/*
 * Maps item view-type numbers to holder classes, builds holders by reflection and binds list items
 * to them, so a RecyclerView adapter can hand its create, bind and count calls to this class. The
 * Context constructor registers five types. getItemViewType derives a type from each bean, and
 * createViewHolder turns that type back into a holder built through its single-Context
 * constructor. Items sit in one list that setData replaces and addData appends to.
 */
package com.torbedor.k12.group;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.adapter.PicGridAdapter;
import com.torbedor.k12.group.holder.BaseHolder;
import com.torbedor.k12.group.holder.NewsCardHolder;
import com.torbedor.k12.group.holder.NewsCompactHolder;
import com.torbedor.k12.group.holder.NewsHolder;
import com.torbedor.k12.group.holder.TaskHolder;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.model.bean.HolderBean;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter<T extends HolderBean> {

	private Context context;
	private List<T> data;
	/**
	 * Type number to holder class, created lazily by registerHolder; after the no-argument
	 * constructor it stays null and createViewHolder returns null for every type.
	 */
	private ArrayMap<Integer, Class> holderTypes;

	public static final class ItemIds {
		// group 啥情况都是一行两列
		public static final int[] groupTypeIds = { R.id.circle_item_type_100_0, R.id.circle_item_type_100_1,
				R.id.circle_item_type_100_2, R.id.circle_item_type_100_3, };
		// section 一行
		public static final int[] sectionTypeIds = { R.id.circle_item_type_100_4, R.id.circle_item_type_100_5,
				R.id.circle_item_type_100_6, R.id.circle_item_type_100_7, R.id.circle_item_type_100_8, };

		// 带icon一行(icon ellipsize text)
		static {
			int[] iconEllTypeIds = { 1610678281, 1610678282, 1610678283, 1610678284, 1610678285, 1610678286,
					1610678287, 1610678288, 1610678289, 1610678290, 1610678291, 1610678292, 1610678293, 1610678294,
					1610678295, 1610678296, 1610678297, 1610678298, 1610678299, };
		}
	}

	public MultiTypeAdapter() {

	}

	public MultiTypeAdapter(Context context) {
		this.context = context;
		// Types 33 and 35 share NewsHolder; 34 is not registered.
		registerHolder(32, NewsCompactHolder.class);
		registerHolder(33, NewsHolder.class);
		registerHolder(35, NewsHolder.class);
		registerHolder(36, NewsCardHolder.class);
		registerHolder(37, TaskHolder.class);
	}

	public void addData(List<T> data) {
		if (this.data == null) {
			this.data = new ArrayList<>();
		}
		// Creates an ArrayList first if no list was set, then appends at the end; a list given to
		// setData is the object that grows.
		this.data.addAll(this.data.size(), data);
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public List<T> getData() {
		return data;
	}

	private void registerHolder(int itemType, Class cls) {
		if (holderTypes == null) {
			holderTypes = new ArrayMap<>();
		}
		holderTypes.put(itemType, cls);
	}

	/**
	 * Binds exactly like the two-argument overload; holders that are not BaseHolder are left
	 * untouched.
	 */
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
		if (holder != null && holder instanceof BaseHolder) {
			((BaseHolder) holder).bindHolder(getItem(position), position);
		}
	}

	public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder != null && holder instanceof BaseHolder) {
			((BaseHolder) holder).bindHolder(getItem(position), position);
		}
	}

	public void unBindViewHolder(RecyclerView.ViewHolder holder) {
		if (holder != null && holder instanceof BaseHolder) {
			((BaseHolder) holder).unBindHolder();
		}
	}

	public RecyclerView.ViewHolder createViewHolder(int viewType, RecyclerItemClickListener itemClickListener) {
		Class cls = null;
		if (holderTypes != null) {
			cls = holderTypes.get(viewType);
		}
		RecyclerView.ViewHolder holder = null;
		// An unregistered type returns null, and only a built holder gets the click listener.
		if (cls != null) {
			try {
				// Any failure, such as a class without a public Context constructor, is logged and
				// replaced by a BaseHolder over an empty View, so the row still exists.
				holder = (BaseHolder) cls.getConstructor(Context.class).newInstance(context);
			} catch (Throwable e) {
				LOG.e(e);
				holder = new BaseHolder(new View(context));
			}
			((BaseHolder) holder).setOnRecyclerItemClickListener(itemClickListener);
		}
		return holder;
	}

	public int getItemCount() {
		return data != null ? data.size() : 0;
	}

	public int getItemViewType(int position) {
		HolderBean bean = data.get(position);
		// The type comes from the bean alone and must match a registered key for a real holder to
		// be built.
		return PicGridAdapter.GridItemHolder.getViewType(bean);
	}

	private T getItem(int position) {
		return data != null ? data.get(position) : null;
	}

}
