/*
 * Click listener that hands each click to EmptyView.viewClickListener; the field is read at click
 * time, so it may be set later, and null means the click is dropped.
 */
package com.torbedor.k12.group.ui.widget;

import android.view.View;

/** 将点击转发给EmptyView的点击监听 */
final class EmptyViewClickForwarder implements View.OnClickListener {
    private EmptyView emptyView;
    EmptyViewClickForwarder(EmptyView view) {
        emptyView = view;
    }
    @Override
    public final void onClick(View view) {
        if(emptyView.viewClickListener != null) {
            emptyView.viewClickListener.onClick(view);
        }
    }
};
