/*
 * Generic click callback giving the view type, view, position and item data.
 */
package com.torbedor.k12.group.listener;

import android.view.View;

public interface RecyclerItemClickListener<T> {
    void onRecyclerItemClick(int viewType, View view, int position, T data);
}
