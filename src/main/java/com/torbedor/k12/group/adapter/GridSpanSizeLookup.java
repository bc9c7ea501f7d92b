/*
 * Span-size rule for a grid: the first and last positions fill a whole row, and every other
 * position takes one span.
 */
package com.torbedor.k12.group.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private HolderRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    GridSpanSizeLookup(HolderRecyclerAdapter adapter, RecyclerView rv, GridLayoutManager layoutManager) {
        super();
        this.adapter = adapter;
        this.recyclerView = rv;
        this.layoutManager = layoutManager;
    }

    /**
     * The item count is read from the RecyclerView's current adapter rather than the stored
     * adapter field. For example, with 3 spans and 10 items, positions 0 and 9 return 3 and
     * positions 1 to 8 return 1.
     */
    @Override
    public final int getSpanSize(int position) {
        // First and last items take the whole row
        if (position == 0 || position == recyclerView.getAdapter().getItemCount() - 1) {
            return layoutManager.getSpanCount();
        } else {
            return 1;
        }
    }
}
