/*
 * Generic holder base that keeps the typed root view and an optional click listener, with empty
 * hooks that subclasses override to set up and bind rows.
 */
package com.torbedor.k12.group.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.model.bean.HolderBean;

public class BaseItemHolder<V extends View, M extends HolderBean> extends RecyclerView.ViewHolder {

	protected V contentView;
	protected RecyclerItemClickListener<M> clickListener;

	public BaseItemHolder(V contentView) {
		super(contentView);
		this.contentView = contentView;
		// This runs before any subclass field initializers, so overrides must not read fields the
		// subclass declares.
		createHolder(this.contentView);
	}

	public void createHolder(V contentView) {

	}

	public void bindHolder(M bean, int position) {

	}

	public void unBindHolder() {

	}

	public void setOnRecyclerItemClickListener(RecyclerItemClickListener<M> clickListener) {
		this.clickListener = clickListener;
	}
}
