/*
 * Placeholder holder with no child views or binding. It wraps the given view unchanged.
 */
package com.torbedor.k12.group.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyHolder extends RecyclerView.ViewHolder {

    public EmptyHolder(View itemView) {
        super(itemView);
    }
}
