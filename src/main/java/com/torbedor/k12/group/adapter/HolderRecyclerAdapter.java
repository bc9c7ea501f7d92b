/*
 * Connects a RecyclerView to a HolderFactory, which handles the data, the view types, holder
 * creation, binding, and unbinding of recycled holders. When the factory has no holder for a type,
 * a BaseItemHolder over an empty View is used, so the list never gets null. A grid layout also
 * gets MemberSpanSizeLookup when the adapter is attached.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.k12.group.holder.BaseItemHolder;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.model.bean.HolderBean;

import java.util.List;

/**
 * HolderRecyclerAdapter
 * 
 * RecyclerItemClickListener 对应UI item点击
 */
public final class HolderRecyclerAdapter<E extends HolderBean> extends
    RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Used to build the empty fallback View.
   */
  private final Context                         context;

  private final HolderFactory<E> holderFactory;

  /**
   * Handed to each holder when it is created, so changing it later affects only holders created
   * afterwards.
   */
  private RecyclerItemClickListener<E> listener;

  public HolderRecyclerAdapter(Context context) {
    this.context = context;
    holderFactory = new HolderFactory<E>(context);
  }

  public HolderRecyclerAdapter(Context context,RecyclerItemClickListener<E> listener) {
    this.context = context;
    holderFactory = new HolderFactory<E>(context);
    this.listener = listener;
  }

  public final void addData(List<E> objList) {
    holderFactory.addData(objList);
  }

  public final void setData(List<E> datas) {
    holderFactory.setData(datas);
  }

  public final void setOnRecyclerItemClickListener(
      RecyclerItemClickListener<E> listener) {
    this.listener = listener;
  }

  public final List<E> getData() {
    return holderFactory.getData();
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = holderFactory.createViewHolder(viewType,
        listener);
    if (holder == null) {
      holder = new BaseItemHolder(new View(context));
    }
    return holder;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    holderFactory.bindViewHolder(holder, position);
  }

  /**
   * Empty or null payloads mean a full bind; otherwise the factory's payload overload is used.
   */
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
    if (payloads == null || payloads.isEmpty()) {
      onBindViewHolder(holder, position);
    } else {
      holderFactory.bindViewHolder(holder, position,payloads);
    }
  }

  @Override
  public final int getItemCount() {
    return holderFactory.getItemCount();
  }

  /**
   * The factory derives the type from the item's style name and returns -1 when the name is
   * unknown.
   */
  @Override
  public final int getItemViewType(int position) {
    return holderFactory.getItemViewType(position);
  }

  /**
   * The factory's unbinding runs after the superclass handling and applies only to BaseItemHolder
   * instances.
   */
  @Override
  public final void onViewRecycled(RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
    holderFactory.unBindViewHolder(holder);
  }

  /**
   * The span lookup is installed only if a GridLayoutManager is already set on the RecyclerView at
   * attach time; it gives the first and last items a full row.
   */
  @Override
  public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager instanceof GridLayoutManager) {
      GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
      gridLayoutManager.setSpanSizeLookup(
          new MemberSpanSizeLookup(this, recyclerView, gridLayoutManager));
    }
  }

}
