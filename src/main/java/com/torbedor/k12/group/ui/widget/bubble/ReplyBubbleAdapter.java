/*
 * Adapter for the bubble grid. It binds each asset's picture, optional VIP icon, owned tag and
 * selected tag, and attaches a BubbleItemClickListener to each cell. The selection is read from
 * the BubbleManager singleton, and binding may clear it when the selected bubble is no longer
 * owned. The fetch callback sets the list and the not-owned toast, and callers must notify the
 * grid afterwards.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.GroupAssert.Assert;
import com.torbedor.k12.group.ui.widget.AdapterImageView;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

public final class ReplyBubbleAdapter extends RecyclerView.Adapter<ReplyBubbleAdapter.BubbleViewHolder> {
    /**
     * Held by reference, not copied; it is null until setData, and the grid stays empty until
     * then.
     */
    private List<Assert> assets;
    private Drawable selectedDrawable;
    private Context context;
    /**
     * Passed to the listener when a bubble the user does not own is tapped.
     */
    String notAssetToast;

    /**
     * Package-visible so the click listener can reach it; may be null.
     */
    ReplyBubbleListener replyBubbleListener;


    public ReplyBubbleAdapter(Context context) {
        this.context = context;
        float r = GroupUtil.dipToPixel2(this.context, 4);
        // Built once and shared by every owned tag.
        selectedDrawable = GroupUtil.getShapeDrawable(0xFF2BC17C,
                0, 0, new float[]{r, r, 0, 0, r, r, 0, 0});
    }

    public final void setData(List<Assert> assets) {
        this.assets = assets;
    }

    public final void setNotAssetToast(String toast) {
        this.notAssetToast = toast;
    }

    @Override
    public final BubbleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent drops the root's layout params, so a MATCH_PARENT width and
        // WRAP_CONTENT height are set here.
        View itemLayout = View.inflate(context, R.layout.reply_bubble_item_layout, null);
        itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BubbleViewHolder(itemLayout);
    }


    @Override
    public final void onBindViewHolder(BubbleViewHolder holder, int position) {
        Assert assert_ = assets.get(position);
        // A null entry hides its cell; holders are recycled, so later binds must set VISIBLE
        // again.
        if (assert_ == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);

        // Binding a selected bubble the user no longer owns clears the selection (persisted when
        // logged in) and tells the listener; an owned one shows the select tag.
        if (BubbleManager.getInstance().getCurrentSelectBubbleId().equals(assert_.productId)) {
            if (assert_.isUserAssert()) {
                holder.defaultSelectTagView.setVisibility(View.VISIBLE);
            } else {
                BubbleManager.getInstance().setCurrentSelectBubbleId("");
                holder.defaultSelectTagView.setVisibility(View.INVISIBLE);
                if (replyBubbleListener != null) {
                    replyBubbleListener.onBubbleSelectChanged();
                }
            }
        } else {
            holder.defaultSelectTagView.setVisibility(View.INVISIBLE);
        }


        GroupUtil.setCover(holder.picView, assert_.pic);

        //icon url为空时设为INVISIBLE,保留占位让item对齐
        if (TextUtils.isEmpty(assert_.vipIcon)) {
            holder.vipIconView.setVisibility(View.INVISIBLE);
        } else {
            holder.vipIconView.setVisibility(View.VISIBLE);
            GroupUtil.setCover(holder.vipIconView, assert_.vipIcon);
        }


        // Default items never get the owned tag, even when owned.
        if (assert_.isUserAssert() && !assert_.isDefaultItem()) {
            holder.assetTagView.setVisibility(View.VISIBLE);
            holder.assetTagView.setBackgroundDrawable(selectedDrawable);
        } else {
            holder.assetTagView.setVisibility(View.INVISIBLE);
        }


        // A new listener on each bind captures this position's asset, so a recycled cell never
        // acts on its previous one.
        holder.itemView.setOnClickListener(new BubbleItemClickListener(ReplyBubbleAdapter.this, assert_));

    }

    @Override
    public final int getItemCount() {
        return assets == null ? 0 : assets.size();
    }


    public final class BubbleViewHolder extends RecyclerView.ViewHolder {
        public AdapterImageView picView;
        public AdapterImageView vipIconView;
        public View assetTagView;
        public View defaultSelectTagView;

        public BubbleViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.reply_bubble_pic_iv);
            vipIconView = itemView.findViewById(R.id.reply_bubble_vip_level_iv);
            assetTagView = itemView.findViewById(R.id.reply_bubble_asset_tag_tv);
            defaultSelectTagView = itemView.findViewById(R.id.bubble_default_item_select_tag_tv);

            picView.setWH(155, 71);
            vipIconView.setWH(105, 55);
        }
    }


    public final void setReplyBubbleListener(ReplyBubbleListener listener) {
        this.replyBubbleListener = listener;
    }

    /**
     * Implemented by callers: onBubbleSelectChanged follows a selection change from a tap or a
     * bind, and onNotAssetBubbleClick receives the not-owned toast.
     */
    public interface ReplyBubbleListener {
        void onBubbleSelectChanged();

        void onNotAssetBubbleClick(String toast);
    }
}
