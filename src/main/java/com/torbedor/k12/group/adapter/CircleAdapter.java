/*
 * Shows a list of share circles in a RecyclerView, one row per CircleBean with its name, owner,
 * avatar and a colored type tag. The caller passes the list in with setData and a selection
 * listener with setOnSelectToShareListener. Each bound row gets a CircleItemClickListener built
 * from the adapter and that row's holder. Rows are inflated and their child views looked up once
 * in onCreateViewHolder, then filled by the holder's bind on every onBindViewHolder.
 */
package com.torbedor.k12.group.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.CircleBean;
import com.torbedor.k12.group.ui.widget.MultiShapeView;
import com.torbedor.k12.group.util.CommonUtil;

import java.util.List;

/**
 * 分享圈列表adapter
 */
public final class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.CircleViewHolder> {
    /**
     * Held by reference; a null list counts as zero rows.
     */
    List<CircleBean> circles;
    OnCircleSelectListener listener;

    /**
     * Only swaps the reference and does not notify the adapter, so callers must trigger a refresh
     * afterwards.
     */
    public final void setData(List<CircleBean> circles) {
        this.circles = circles;
    }

    @Override
    public final CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so full-width,
        // wrap-height params are set by hand right after.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_share_circle, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        CircleViewHolder holder = new CircleViewHolder(view);
        // The holder's views are filled here rather than in its constructor, so bind must only run
        // on holders created by this method.
        holder.nameView = (TextView) view.findViewById(R.id.circle_name_tv);
        holder.ownerView = (TextView) view.findViewById(R.id.member_owner_name_tv);
        holder.avatarView = (MultiShapeView) view.findViewById(R.id.circle_owner_header_iv);
        holder.typeView = (TextView) view.findViewById(R.id.circle_type_tv);
        return holder;
    }


    @Override
    public final void onBindViewHolder(CircleViewHolder holder, int position) {
        holder.bind(circles.get(position));
        holder.itemView.setOnClickListener(new CircleItemClickListener(this, holder));
    }

    @Override
    public final int getItemCount() {
        return circles == null ? 0 : circles.size();
    }

    public final void setOnSelectToShareListener(OnCircleSelectListener listener) {
        this.listener = listener;
    }

    public interface OnCircleSelectListener {
        void onCircleSelectToShare(CircleBean circle);
    }

    static final class CircleViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView ownerView;
        MultiShapeView avatarView;
        TextView typeView;
        /**
         * Parsed once per holder; the same color is used for the tag text and for its background
         * drawable.
         */
        private final int groupColor = Color.parseColor("#08AAE6");
        private final int familyColor = Color.parseColor("#FF7652");

        CircleViewHolder(View itemView) {
            super(itemView);
        }

       final void bind(CircleBean circle) {
           // The default bitmap is set first on every bind so a recycled row shows the placeholder
           // until the new avatar loads.
           avatarView.setDefaultImageBitmap(VolleyLoader.getInstance().get(PluginRely.getAppContext(),
                      R.drawable.idea_default_avatar));
            if (circle != null) {
                nameView.setText(circle.circleName);
                ownerView.setText(circle.ownerName);
                typeView.setVisibility(View.VISIBLE);
                // When isGroup is true the tag reads "部落" in the blue color, otherwise "家族" in the
                // orange color. The background follows the same choice and is built from 0.7 and
                // 20 dip converted to pixels.
                typeView.setText(circle.isGroup() ? "部落" : "家族");
                typeView.setTextColor(circle.isGroup() ? groupColor : familyColor);
                typeView.setBackgroundDrawable(circle.isGroup() ?
                        CommonUtil.getShapeDrawable(0, groupColor, CommonUtil.dipToPixel(typeView.getContext(), 0.7f),
                                CommonUtil.dipToPixel(typeView.getContext(), 20)) :
                        CommonUtil.getShapeDrawable(0, familyColor,
                                CommonUtil.dipToPixel(typeView.getContext(), 0.7f),
                                CommonUtil.dipToPixel(typeView.getContext(), 20)));
                CommonUtil.setCover(avatarView, circle.avatar);
            } else {
                nameView.setText("");
                ownerView.setText("");
                // INVISIBLE rather than GONE keeps the tag's space, so the row layout does not
                // shift for a null entry.
                typeView.setVisibility(View.INVISIBLE);
                avatarView.setImageResource(R.drawable.idea_default_avatar);
            }
        }

    }
}
