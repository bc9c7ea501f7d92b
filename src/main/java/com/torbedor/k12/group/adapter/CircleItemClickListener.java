/*
 * Forwards a tap on a circle row to the owning adapter's selection listener. The circle is looked
 * up from the holder's adapter position at tap time, not from a position stored at bind time.
 */
package com.torbedor.k12.group.adapter;

import android.view.View;

import com.torbedor.k12.group.model.CircleBean;

final class CircleItemClickListener implements View.OnClickListener {

    private CircleSelectAdapter owner;
    private CircleSelectAdapter.CircleViewHolder holder;

    CircleItemClickListener(CircleSelectAdapter owner, CircleSelectAdapter.CircleViewHolder holder) {

        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {

        int position = holder.getAdapterPosition();
        // A negative position means the holder is no longer tied to an adapter item, so the tap is
        // dropped instead of indexing the list with it.
        if (position < 0) {
            return;
        }
        //circle信息
        CircleBean circle = owner.circles.get(position);

        if (owner.listener != null) {

            owner.listener.onCircleSelectToShare(circle);
        }
    }
}
