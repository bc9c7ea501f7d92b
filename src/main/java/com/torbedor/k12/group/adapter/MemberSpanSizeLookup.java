/*
 * Sizes grid cells against the item count of the RecyclerView's current adapter. With 4 spans and
 * 10 items, positions 0 and 9 take 4 spans and positions 1 to 8 take one each; a single item spans
 * the whole row.
 */
package com.torbedor.k12.group.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

final class MemberSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

  private HolderRecyclerAdapter   adapter;
  private RecyclerView      recyclerView;
  private GridLayoutManager layoutManager;

  MemberSpanSizeLookup(HolderRecyclerAdapter adapter, RecyclerView recyclerView,
      GridLayoutManager layoutManager) {
    this.adapter = adapter;
    this.recyclerView = recyclerView;
    this.layoutManager = layoutManager;
  }

  // The first and the last item take a whole row.
  @Override
  public int getSpanSize(int position) {
    return (position == 0
        || position == (recyclerView.getAdapter().getItemCount() - 1))
        ? layoutManager.getSpanCount()
        : 1;
  }

}
