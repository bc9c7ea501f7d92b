/*
 * Maps item view types to holder classes and creates, binds and unbinds RecyclerView holders over
 * an internal list of HolderBean items. getViewType turns a bean's style name into a type,
 * createViewHolder builds the registered holder class by reflection through its public Context
 * constructor, and bindViewHolder passes the item at a position to a BaseItemHolder.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.holder.BaseItemHolder;
import com.torbedor.k12.group.holder.NewsItemHolder;
import com.torbedor.k12.group.holder.NewsItemSecondaryHolder;
import com.torbedor.k12.group.holder.NewsItemTertiaryHolder;
import com.torbedor.k12.group.holder.TaskHolder;
import com.torbedor.k12.group.holder.VocabularyHolder;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.model.bean.HolderBean;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class HolderFactory <T extends HolderBean>  {
  private List<T>                     data;
  /**
   * Filled only by the Context constructor; after the no-argument constructor it stays null and
   * createViewHolder returns null for every type.
   */
  private ArrayMap<Integer, Class>              	    holderClasses;
  private Context                                  context;
  public HolderFactory(Context context) {
    this.context = context;
    registerHolder(32, NewsItemSecondaryHolder.class);
    registerHolder(33, NewsItemHolder.class);
    // Types 33 and 35 share NewsItemHolder; getViewType never yields 35.
    registerHolder(35, NewsItemHolder.class);
    registerHolder(36, NewsItemTertiaryHolder.class);
    registerHolder(37, TaskHolder.class);
    registerHolder(38, VocabularyHolder.class);
  }
  public final void addData(List<T> objList) {
    if (data == null) {
      data = new ArrayList<>();
    }
    data.addAll(data.size(), objList);
  }
  /**
   * Keeps the given list itself, so a later addData appends into the caller's list.
   */
  public final void setData(List<T> datas){
    data = datas;
  }
  public final List<T> getData(){
    return data;
  }
  private void registerHolder(int viewType, Class holderClass) {
    if (holderClasses == null) {
      holderClasses = new ArrayMap<Integer, Class>();
    }
    holderClasses.put(viewType, holderClass);
  }
  /**
   * The payloads are not used; binding is the same as in the two-argument form.
   */
  public final void bindViewHolder(RecyclerView.ViewHolder holder, int position ,List<Object> payloads){
    if (holder != null && holder instanceof BaseItemHolder) {
      ((BaseItemHolder) holder).bindHolder(getItem(position), position);
    }
  }
  public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder != null && holder instanceof BaseItemHolder) {
      ((BaseItemHolder) holder).bindHolder(getItem(position), position);
    }
  }
  public final void unBindViewHolder(RecyclerView.ViewHolder holder) {
    if (holder != null && holder instanceof BaseItemHolder) {
      ((BaseItemHolder) holder).unBindHolder();
    }
  }
  /**
   * An unregistered type, such as -1 for an unknown style, returns null. If reflection fails, for
   * a class with no public Context constructor or with a constructor that throws, the error is
   * logged and a BaseItemHolder over an empty View is used instead; the listener is still set on
   * it.
   */
  public final RecyclerView.ViewHolder createViewHolder(int viewType , RecyclerItemClickListener listener){
    Class mCls = holderClasses != null ? holderClasses.get(viewType) : null;
    BaseItemHolder holder = null;
    if (mCls == null) {
      return holder;
    }
    try {
      Class[] types = { Context.class };
      Constructor ct = mCls.getConstructor(types);
      holder = (BaseItemHolder) ct.newInstance(context);
    } catch (Throwable e) {
      LOG.e(e);
      holder = new BaseItemHolder(new View(context));
    }
    holder.setOnRecyclerItemClickListener(listener);
    return holder;
  }
  public final int getItemCount() {
    return data != null ? data.size() : 0;
  }
  /**
   * Reads data directly, so data must already be set and the position must be in range.
   */
  public final int getItemViewType(int position) {
    return getViewType(data.get(position));
  }
  private T getItem(int md) {
    if (data != null) {
      return data.get(md);
    } else {
      return null;
    }
  }

  public HolderFactory() {
  }

  /**
   * Matching is exact and case-sensitive. For example, "STYLE_TASK_DETAIL_HEAD" gives 37, which
   * maps to TaskHolder, while a null bean, an empty name or an unmatched name gives -1.
   */
  public static int getViewType(HolderBean bean) {
    int viewType = -1;
    if (bean != null) {
      String styleName = bean.getStyleName();
      if (!TextUtils.isEmpty(styleName)) {
        switch (styleName) {
        case "STYLE_CIRCLE_NEWS_ONE_PIC":
          viewType = 32;
          break;
        case "STYLE_CIRCLE_NEWS_MORE_PIC":
          viewType = 33;
          break;
        case "Style_CIRCLE_RECOMMEND_BOOK":
          viewType = 36;
          break;
        case "STYLE_TASK_DETAIL_HEAD":
          viewType = 37;
          break;
        case "STYLE_Vocabulary":
          viewType = 38;
          break;
        default:
          break;
        }
      }
    }

    return viewType;
  }
}
