/*
 * Generic callback reporting an adapter item click with its data, position and view.
 */
package com.torbedor.k12.group.listener;

import android.view.View;

public interface AdapterItemClickListener<T> {
    void onAdapterItemClick(T data, int position, View view);
}
