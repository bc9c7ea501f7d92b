/*
 * Supplies square, rounded cover images for an AdapterView from a list of cover strings and
 * reports image clicks to a RecyclerItemClickListener. getView keeps each image view it creates in
 * a per-position cache and tags every bound view with its position, which onClick reads back to
 * report the click. setData only swaps the list; it does not notify observers.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.ui.widget.SquareCoverImageView;
import com.torbedor.k12.group.util.GroupUtils;

import java.util.List;

public final class CoverAdapter extends BaseAdapter implements View.OnClickListener {

	private RecyclerItemClickListener	itemClickListener;
	private Context						context;
	private List<String>				items;
	/**
	 * Cache of created image views keyed by position, used only when getView receives no
	 * convertView.
	 */
	private SparseArray<SquareCoverImageView> imageViews;

	public CoverAdapter(Context context) {
		this.context = context;
		imageViews = new SparseArray<SquareCoverImageView>();
	}

	public void setData(List<String> items) {
		this.items = items;
	}
	
	public void setOnItemClickListener(RecyclerItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SquareCoverImageView imageView = null;
		if (convertView == null) {
			imageView = imageViews.get(position, null);
			// A new view is built when nothing is cached for this position, when the cached view
			// is still attached to a parent, or when its tag no longer holds this position.
			if (imageView == null || imageView.getParent() != null
					|| !Integer.valueOf(position).equals(imageView.getTag(R.id.tag_image_view))) {
				imageView = new SquareCoverImageView(context);
				imageView.setCornerRadius(GroupUtils.dipToPixel(context, 4));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageResource(R.drawable.cover_default);
				imageView.setOnClickListener(this);
				imageViews.put(position, imageView);
			}
			convertView = imageView;
		} else {
			imageView = (SquareCoverImageView) convertView;
		}
		// The tag is set on every bind, recycled convertViews included, so onClick reports the
		// position the view shows now.
		imageView.setTag(R.id.tag_image_view, position);
		// Measured width and height are zero until the view has been through a measure pass.
		GroupUtils.setCover(imageView, items.get(position), imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			int position = (Integer) v.getTag(R.id.tag_image_view);
			itemClickListener.onRecyclerItemClick(2, v, position, items);
		}
	}
}
