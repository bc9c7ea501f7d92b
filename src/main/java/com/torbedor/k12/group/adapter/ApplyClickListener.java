/*
 * Routes the agree and refuse clicks of one approval row to the owning adapter's action listener,
 * passing along the bean bound to that row. The adapter creates one instance on each bind and sets
 * it on both buttons.
 */
package com.torbedor.k12.group.adapter;

import android.view.View;

import com.torbedor.k12.group.holder.OtherApplyHolder;
import com.torbedor.k12.group.model.GroupApplyBean;

final class ApplyClickListener implements View.OnClickListener {

    private GroupApplyBean bean;

    private OtherApplyAdapter owner;

    private OtherApplyHolder holder;

    ApplyClickListener(OtherApplyAdapter owner, OtherApplyHolder holder, GroupApplyBean bean) {
        this.owner = owner;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The buttons are told apart by reference against the holder's views. Any other view is
        // ignored, and the listener is read when the click happens.
        if (v == holder.agreeButton) {
            if (owner.actionListener != null) {
                owner.actionListener.onApplyAgreeClick(bean);
            }
        } else if (v == holder.refuseButton) {
            if (owner.actionListener != null) {
                owner.actionListener.onApplyRefusedClick(bean);
            }
        }
    }
}
