/*
 * Shows CircleTags as centered text rows 30dp high and keeps one tag selected by id. setData
 * chooses the first selection, binding highlights the row whose tag id matches and remembers its
 * holder, and TagClickListener reads and writes the package-private selection fields to move the
 * highlight on a tap and report it to OnTagClickListener.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.bean.CircleTag;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

public final class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
    List<CircleTag> tags;
    private final Context context;
    /**
     * Stays -1 until setData runs. It is compared with CircleTag.id, so if no tag has this id, no
     * row is highlighted.
     */
    int                  selectedTagId   = -1;
    /**
     * Name of the selected tag: set by setData for the tag it selects, and by a click.
     */
    String               selectedTagName = "";
    /**
     * The holder last bound or tapped for the selected tag, kept so that a tap can clear its
     * highlight without a rebind.
     */
    TagViewHolder  selectedHolder;
    OnTagClickListener   listener;

    public TagAdapter(Context mContext) {
        this.context = mContext;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GroupUtil
                .dipToPixel(context, 30)));
        view.setGravity(Gravity.CENTER);

        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        // A fresh listener is attached on each bind; when tapped, it reads the holder's adapter
        // position rather than this position.
        holder.itemView.setOnClickListener(new TagClickListener(this, holder));
        holder.bind(tags.get(position));
        holder.setSelectedState(tags.get(position).id == selectedTagId);
        if (tags.get(position).id == selectedTagId) {
            selectedHolder = holder;
        }
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    /**
     * A positive tagId is kept even if no tag has it; zero or a negative value selects the first
     * tag's id when the list is not empty. For example, ids 7 and 9 with tagId 0 select 7 and its
     * name. The name changes only when an id matches; otherwise the previous name remains.
     */
    public void setData(List<CircleTag> tags, int tagId) {
        this.tags = tags;
        if (tagId > 0 || this.tags == null || this.tags.size() <= 0) {
            selectedTagId = tagId;
        } else {
            selectedTagId = this.tags.get(0).id;
        }
        for (int i = 0; this.tags != null && i < this.tags.size(); i++) {
            if (this.tags.get(i).id == selectedTagId) selectedTagName = this.tags.get(i).name;
        }
    }

    public int getCurrentTag() {
        return selectedTagId;
    }

    public String getCurrentTagName() {
        return selectedTagName;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public interface OnTagClickListener {
        void onSelectTagClick(CircleTag tag);

    }

    public final class TagViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;
        /**
         * The colors and sizes are resolved from the adapter's context once for each holder.
         */
        private final int normalTextColor = context.getResources().getColor(R.color
                .item_h1_text_color);
        private final int selectedTextColor = context.getResources().getColor(R.color
                .colorAccent);
        private final int strokeWidth = GroupUtil.dipToPixel(context, 1);
        private final int padding = GroupUtil.dipToPixel(context, 3);
        private final int normalBgColor = context.getResources().getColor(R.color.item_h3_text_color);
        private final int selectedBgColor = context.getResources().getColor(R.color.colorAccent);

        TagViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;
        }

        final void bind(CircleTag tag) {
            if (tag != null) {
                this.textView.setText(tag.name);
            }
        }

        /**
         * A selected row gets bold text in the accent color and a shape background built with the
         * selected color; other rows get plain text and the normal colors.
         */
        final void setSelectedState(boolean isSelected) {
            if (textView != null) {
                this.textView.setSelected(isSelected);
                textView.setTypeface(isSelected?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);
                this.textView.setTextColor(isSelected ?  selectedTextColor : normalTextColor);
                this.textView.setBackgroundDrawable(GroupUtil.getShapeDrawable(0,
                        isSelected?selectedBgColor:normalBgColor, strokeWidth, padding));
            }
        }
    }
}
