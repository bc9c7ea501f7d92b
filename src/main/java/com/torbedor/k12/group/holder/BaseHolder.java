/*
 * Generic ViewHolder that keeps the item view under its concrete type, with overridable hooks for
 * setup, binding and unbinding and a shared click listener slot.
 */
package com.torbedor.k12.group.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.model.bean.HolderBean;

/**
 * 持有条目视图 V 并绑定数据 M 的基础 ViewHolder
 */
public class BaseHolder<V extends View,M extends HolderBean> extends  RecyclerView.ViewHolder {

    protected V view;

    protected RecyclerItemClickListener itemClickListener;

    public BaseHolder(V view) {
        super(view);
        this.view=view;
        // This runs inside the base constructor, before subclass field initializers, so an
        // override must not depend on its own subclass fields.
        createHolder(this.view);
    }


    public void createHolder(V view){

    }

    public void bindHolder(M m,int position){
    }


    public void unBindHolder(){}

    public void setOnRecyclerItemClickListener(RecyclerItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }

}
