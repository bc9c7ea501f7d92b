/*
 * Generic holder base that keeps its root view typed as V and its bound data typed as M. The
 * constructor calls createHolder once, so subclasses override it to look up child views.
 * bindHolder stores the data, and unBindHolder and the click listener are left for subclasses to
 * use.
 */
package com.torbedor.k12.group.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.k12.group.model.bean.HolderBean;
import com.torbedor.k12.group.view.RecyclerItemClickListener;

public class BaseHolder<V extends View, M extends HolderBean> extends RecyclerView.ViewHolder {

    protected V itemView;

    protected RecyclerItemClickListener<M> itemClickListener;

    private M data;

    public BaseHolder(V itemView) {
        super(itemView);
        this.itemView = itemView;
        // Runs during the superclass constructor. Field initializers in a subclass have not run
        // yet when an override of createHolder executes.
        createHolder(itemView);
    }

    public void createHolder(V holdView) {

    }

    public void bindHolder(M data, int position) {
        this.data = data;
    }

    public void unBindHolder() {

    }

    public void setOnRecyclerItemClickListener(RecyclerItemClickListener<M> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
