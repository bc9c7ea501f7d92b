/*
 * Displays circle tags as full-width text rows and highlights the one whose id equals
 * currentTagId. setData stores the list and chooses the starting id. onBindViewHolder then sets
 * each row's text, compares its tag id with currentTagId to pick its style, and attaches a click
 * listener built from the adapter and the holder. TagViewHolder holds the colors and sizes for
 * each state and applies them.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.bean.CircleTag;
import com.torbedor.k12.group.util.CommonUtil;

import java.util.List;

public final class CircleTagAdapter extends RecyclerView.Adapter<CircleTagAdapter.TagViewHolder> {

    List<CircleTag> tags;
    OnTagClickListener tagClickListener;
    final private Context context;
    TagViewHolder selectedHolder;
    int currentTagId = -1;
    String currentTagName = "";

    public CircleTagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout file is inflated and viewType is ignored, so every row is a centered TextView
        // 30dp high that spans the parent's width.
        final TextView textView = new TextView(context);
        final int height = CommonUtil.dipToPixel(context, 30);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        textView.setGravity(Gravity.CENTER);
        return new TagViewHolder(textView);
    }

    @Override
    public final void onBindViewHolder(final TagViewHolder holder, int position) {
        // A fresh listener is attached on every bind, because holders are recycled across
        // positions.
        holder.itemView.setOnClickListener(new TagClickListener(this, holder));
        holder.bindTag(tags.get(position));
        // Selection is decided by tag id rather than position, so the highlight follows the tag if
        // the list order changes.
        holder.setSelectedState(tags.get(position).id == currentTagId);
        if (tags.get(position).id == currentTagId) {
            selectedHolder = holder;
        }
    }

    @Override
    public final int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    public final void setData(List<CircleTag> tags, int tagId) {
        this.tags = tags;
        // A tagId of zero or below means none was chosen, so the first tag of a non-empty list
        // becomes current. For example, tagId 0 with ids [7, 9] gives 7, while tagId 0 with a null
        // or empty list leaves currentTagId at 0. The RecyclerView is not notified here.
        if (tagId <= 0 && tags != null && tags.size() > 0) {
            currentTagId = this.tags.get(0).id;
        } else {
            currentTagId = tagId;
        }
    }

    public final int getCurrentTag() {
        return currentTagId;
    }

    public final String getCurrentTagName() {
        return currentTagName;
    }

    public final void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public final class TagViewHolder extends RecyclerView.ViewHolder {
        private final int normalTextColor;
        private final int selectedTextColor;
        private final TextView tagView;
        private final int borderWidth;
        private final int cornerRadius;
        private final int unselectedBackgroundColor;
        private final int selectedBackgroundColor;
        private CircleTagAdapter outer;

        TagViewHolder(View itemView) {
            super(itemView);
            // Colors and dip sizes are resolved once per holder from the adapter's context, so
            // binding only swaps precomputed values.
            this.normalTextColor = context.getResources().getColor(R.color.item_h1_text_color);
            this.selectedTextColor = context.getResources().getColor(R.color.colorAccent);
            this.borderWidth = CommonUtil.dipToPixel(context, 1);
            this.cornerRadius = CommonUtil.dipToPixel(context, 3);
            this.unselectedBackgroundColor = context.getResources().getColor(R.color.item_h3_text_color);
            this.selectedBackgroundColor = context.getResources().getColor(R.color.colorAccent);
            this.outer = CircleTagAdapter.this;
            this.tagView = (TextView) itemView;
        }

        final void bindTag(CircleTag tag) {
            if (tag == null) {
                return;
            }
            tagView.setText(tag.name);
        }

        /**
         * Selected rows get bold text, the accent text color and an accent fill. Other rows get
         * the normal text color and the unselected fill. Both states use the 1dp border width and
         * the 3dp corner radius.
         */
        final void setSelectedState(boolean selected) {
            if (tagView == null) {
                return;
            }

            tagView.setSelected(selected);
            tagView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tagView.setTextColor(selected ? selectedTextColor : normalTextColor);
            tagView.setBackgroundDrawable(CommonUtil.getShapeDrawable(0, selected
                    ? selectedBackgroundColor : unselectedBackgroundColor, borderWidth, cornerRadius));
        }

    }

    public interface OnTagClickListener {
        void onSelectTagClick(CircleTag tag);
    }
}
