/*
 * Handles a tap in the circle picker. It records the picked circle's id on the owning
 * CircleSelector, so the next dialog opens with that circle marked, and then passes the circle to
 * the selector's listener if one is set.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

import com.torbedor.k12.group.listener.ItemSelectListener;
import com.torbedor.k12.group.model.CircleBean;

final class CircleItemSelectListener implements ItemSelectListener<CircleBean> {

                @Override
                public void onItemSelect(View v, CircleBean item, int index) {
					selector.selectedCircleId = item.circleId;

                    if (selector.selectListener != null) {
                        selector.selectListener.onSelected(item);
                    }
                }
				private CircleSelector selector;

    CircleItemSelectListener(CircleSelector selector) {
        this.selector = selector;
    }
            }
