/*
 * Binds a list of circles to RecyclerView rows showing circle name, owner name, owner avatar and a
 * colored type badge, and reports a tapped row through OnCircleSelectListener. Each bind attaches
 * a new CircleItemClickListener that reads this adapter's package-private circles and listener
 * fields when the tap happens. setData only stores the list and does not notify, so callers must
 * refresh the adapter themselves.
 */
package com.torbedor.k12.group.adapter;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.CircleBean;
import com.torbedor.k12.group.ui.widget.MultiShapeView;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

/**
 * 选择分享圈子的adapter
 */
public final class CircleSelectAdapter extends RecyclerView.Adapter<CircleSelectAdapter.CircleViewHolder> {

    /**
     * Package-private so CircleItemClickListener can read it. May be null, in which case
     * getItemCount reports 0 rows.
     */
    List<CircleBean> circles;

    public final void setData(List<CircleBean> circles) {

        this.circles = circles;
    }

    @Override
    public final CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent drops the layout root's own layout params, so full width
        // and wrapped height are set explicitly on the next line.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_share_circle, null, false);

        item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        CircleViewHolder holder = new CircleViewHolder(item);
        holder.nameView = (TextView) item.findViewById(R.id.circle_name_tv);
        holder.ownerNameView = (TextView) item.findViewById(R.id.member_owner_name_tv);
        holder.avatarView = (MultiShapeView) item.findViewById(R.id.circle_owner_header_iv);
        holder.typeView = (TextView) item.findViewById(R.id.circle_type_tv);

        return holder;
    }

    @Override
    public final void onBindViewHolder(CircleViewHolder holder, int position) {

        holder.bind(circles.get(position));

        // The listener keeps the holder rather than the position, so it resolves the row at tap
        // time and stays correct after items shift.
        holder.itemView.setOnClickListener(new CircleItemClickListener(this, holder));
    }

    @Override
    public final int getItemCount() {

        return circles == null ? 0 : circles.size();
    }

    static final class CircleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Badge text and outline color for circles where isGroup() is true; familyColor is used
         * for all others.
         */
        private final
        @ColorInt
        int groupColor = Color.parseColor("#08AAE6");

        private final
        @ColorInt
        int familyColor = Color.parseColor("#FF7652");

        TextView nameView;
        TextView ownerNameView;
        MultiShapeView avatarView;
        TextView typeView;

        CircleViewHolder(View itemView) {
            super(itemView);
        }

        final void bind(CircleBean circle) {

            // The placeholder avatar is set first so a recycled row does not keep the previous
            // circle's picture while setCover loads the new one.
            avatarView.setDefaultImageBitmap(VolleyLoader.getInstance().get(PluginRely.getAppContext(), R.drawable.idea_default_avatar));

            if (circle != null) {

                nameView.setText(circle.circleName);
                ownerNameView.setText(circle.ownerName);

                typeView.setVisibility(View.VISIBLE);
                // isGroup() picks the badge label and color, "部落" with groupColor when true and
                // "家族" with familyColor otherwise.
                typeView.setText(circle.isGroup() ? "部落" : "家族");
                typeView.setTextColor(circle.isGroup() ? groupColor : familyColor);

                // A 0.7 dp stroke and 20 dp corner radius are converted to pixels for the screen
                // density and passed to the badge shape.
                int width = GroupUtil.dipToPixel(typeView.getContext(), 0.7f);
                int r = GroupUtil.dipToPixel(typeView.getContext(), 20);

                typeView.setBackgroundDrawable(
                        circle.isGroup() ? GroupUtil.getShapeDrawable(0, groupColor, width, r) : GroupUtil.getShapeDrawable(0, familyColor, width, r)
                );

                GroupUtil.setCover(avatarView, circle.avatar);

            } else {
                nameView.setText("");
                ownerNameView.setText("");
                // INVISIBLE hides the badge but keeps its space, so a row bound to a null circle
                // keeps the same layout as a filled one.
                typeView.setVisibility(View.INVISIBLE);
                avatarView.setImageResource(R.drawable.idea_default_avatar);
            }
        }
    }

    public final void setOnSelectToShareListener(OnCircleSelectListener l) {

        this.listener = l;
    }

    /**
     * Package-private so CircleItemClickListener can call it. While null, taps are ignored.
     */
    OnCircleSelectListener listener;

    public interface OnCircleSelectListener {

        void onCircleSelectToShare(CircleBean circle);
    }
}
