/*
 * Binds a list of fixed reply contents to grid items. The adapter holds the selected content id:
 * FixContentClickListener changes it on each tap, and onBindViewHolder reads it to highlight the
 * matching item. A selection change does not refresh the adapter by itself, so whoever receives
 * the callback must notify it.
 */
package com.torbedor.k12.group.ui.widget.fixcontent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.GroupFixedReplyContent;

import java.util.List;

/**
 * 固定内容适配器
 */
public final class FixContentAdapter extends RecyclerView.Adapter<FixContentAdapter.FixContentViewHolder> {
    private List<GroupFixedReplyContent.Content> contentList;
    private Context context;
    /**
     * Id of the selected content; null or empty means nothing is selected. It is package-visible
     * so the click listener can change it.
     */
    String selectedId;
    ReplyFixContentListener listener;

    public FixContentAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is stored by reference. Callers must notify the adapter afterwards, as
     * FixContentFetchCallback does.
     */
    public final void setData(List<GroupFixedReplyContent.Content> list) {
        this.contentList = list;
    }

    @Override
    public final FixContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the item's root layout params, so match-parent width
        // and wrap-content height are set explicitly here.
        View inflate = View.inflate(context, R.layout.reply_fix_content_item_layout, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inflate.setLayoutParams(layoutParams);

        return new FixContentViewHolder(inflate);
    }

    @Override
    public final void onBindViewHolder(FixContentViewHolder holder, int position) {
        final GroupFixedReplyContent.Content data = contentList.get(position);
        // A null entry still takes up a position but is hidden with GONE.
        if (data == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.titleView.setText(data.content);
            // An empty id never counts as selected. The color filter is cleared in the else branch
            // so that recycled views do not keep the highlight.
            if (!TextUtils.isEmpty(data.id) && data.id.equals(selectedId)) {
                holder.titleView.setSelected(true);
                holder.titleView.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#1A222222"), PorterDuff.Mode.SRC_ATOP));
            } else {
                holder.titleView.setSelected(false);
                holder.titleView.getBackground().setColorFilter(null);
            }

            // A new listener is made on every bind, so it always captures the content currently at
            // this position.
            holder.itemView.setOnClickListener(new FixContentClickListener(this, data));
        }
    }

    @Override
    public final int getItemCount() {
        // Before setData is called, or with a null list, there are zero items.
        return contentList == null ? 0 : contentList.size();
    }

    public final void setReplyFixContentListener(ReplyFixContentListener listener) {
        this.listener = listener;
    }

    public final class FixContentViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public FixContentViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.fix_content_tv);
        }
    }
}
