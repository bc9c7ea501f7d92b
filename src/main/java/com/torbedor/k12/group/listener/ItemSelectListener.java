/*
 * Generic selection callback carrying the view, the selected data and an int type.
 */
package com.torbedor.k12.group.listener;

import android.view.View;

public interface ItemSelectListener<T> {
    void onItemSelect(View view, T data, int type);
}
