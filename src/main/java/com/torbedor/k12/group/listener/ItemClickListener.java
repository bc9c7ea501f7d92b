/*
 * Generic click callback carrying the view, position, an int type and item data.
 */
package com.torbedor.k12.group.listener;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View view, int position, int type, T data);
}
