/*
 * Connects a RecyclerView to a MultiTypeAdapter delegate that holds the data and does view-type
 * lookup, holder creation, binding, unbinding on recycle and item counting. The click listener is
 * handed to the delegate each time a holder is created. When attached to a RecyclerView using a
 * GridLayoutManager, it installs a ColumnSpanLookup so the first and last items span a full row.
 * addData and setData do not notify the RecyclerView themselves.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.k12.group.MultiTypeAdapter;
import com.torbedor.k12.group.holder.BaseHolder;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.model.bean.HolderBean;

import java.util.List;

public final class HolderAdapter<E extends HolderBean> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private MultiTypeAdapter<E>		delegate;
	private RecyclerItemClickListener	itemClickListener;
	private Context					context;

	public HolderAdapter(Context context) {
		this.context = context;
		delegate = new MultiTypeAdapter<E>(context);
	}
	
	/**
	 * Same as the one-argument constructor, but the click listener is in place before any holder
	 * is created.
	 */
	public HolderAdapter(Context context, RecyclerItemClickListener listener) {
		this.context = context;
		delegate = new MultiTypeAdapter<E>(context);
		this.itemClickListener = listener;
	}

	// the first position spans the whole row in a grid
	boolean isFirstPosition(int position) {
		return position == 0;
	}

	public void addData(List<E> data) {
		delegate.addData(data);
	}
	
	public void setData(List<E> data) {
		delegate.setData(data);
	}

	/**
	 * The listener is passed to the delegate in onCreateViewHolder, so it reaches only holders
	 * created after this call.
	 */
	public void setOnRecyclerItemClickListener(RecyclerItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	public List<E> getData() {
		return delegate.getData();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = delegate.createViewHolder(viewType, itemClickListener);
		// When the delegate returns no holder for a view type, an empty View in a BaseHolder is
		// used, because RecyclerView needs a non-null holder.
		if (holder == null) {
			holder = new BaseHolder<E>(new View(context));
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		delegate.bindViewHolder(holder, position);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
		// With no payloads this is a full bind; otherwise the delegate gets the payloads for a
		// partial update.
		if(payloads == null || payloads.isEmpty()) {
			onBindViewHolder(holder, position);
		} else {
			delegate.bindViewHolder(holder, position, payloads);
		}
	}

	@Override
	public int getItemCount() {
		return delegate.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		return delegate.getItemViewType(position);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		// Lets the delegate release what it bound to the holder before the holder is reused.
		delegate.unBindViewHolder(holder);
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		// The layout manager is read at attach time, so it must be set on the RecyclerView before
		// this adapter for the span lookup to be installed; other layout managers are left
		// unchanged.
		if (manager instanceof GridLayoutManager) {
			GridLayoutManager layoutManager = (GridLayoutManager) manager;
			layoutManager.setSpanSizeLookup(new ColumnSpanLookup(this, recyclerView, layoutManager));
		}
	}
}
