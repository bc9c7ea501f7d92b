/*
 * Moves the tag selection on a tap. Nothing happens when no OnTagClickListener is set, when the
 * holder has no adapter position, or when the tapped tag is already selected. Otherwise the
 * previously selected holder loses its highlight, this holder gains it, the adapter stores the new
 * id and name, and the listener is told.
 */
package com.torbedor.k12.group.adapter;

import android.view.View;

import com.torbedor.k12.group.model.bean.CircleTag;

final class TagClickListener implements View.OnClickListener {

  private TagAdapter       adapter;
  private TagAdapter.TagViewHolder holder;

  TagClickListener(TagAdapter adapter, TagAdapter.TagViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    if (adapter.listener != null) {
      int position = holder.getAdapterPosition();
      if (position < 0) {
        return;
      }
      CircleTag tag = adapter.tags.get(position);

      if (adapter.selectedTagId != tag.id) {

        if (adapter.selectedHolder != null) {
          adapter.selectedHolder.setSelectedState(false);
        }
        adapter.selectedHolder = holder;
        adapter.selectedHolder.setSelectedState(true);

        adapter.selectedTagId = tag.id;
        adapter.selectedTagName = tag.name;
        adapter.listener.onSelectTagClick(tag);
      }
    }
  }
}
