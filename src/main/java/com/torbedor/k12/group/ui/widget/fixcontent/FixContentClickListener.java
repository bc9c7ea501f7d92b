/*
 * Toggles the adapter's selection when a fixed reply item is tapped. Tapping the selected item
 * clears the selection and reports null; tapping any other item selects it and reports its
 * content. Only the state changes here, and redrawing is left to the callback's receiver.
 */
package com.torbedor.k12.group.ui.widget.fixcontent;

import android.text.TextUtils;
import android.view.View;

import com.torbedor.k12.group.model.GroupFixedReplyContent;

final class FixContentClickListener implements View.OnClickListener {
    private FixContentAdapter adapter;
    private GroupFixedReplyContent.Content content;

    FixContentClickListener(FixContentAdapter adapter, GroupFixedReplyContent.Content content) {
        this.adapter = adapter;
        this.content = content;
    }

    @Override
    public final void onClick(View v) {
        // Example: with selectedId "a", tapping content "a" sets it to "", while tapping "b" sets
        // it to "b".
        if (!TextUtils.isEmpty(adapter.selectedId) && adapter.selectedId.equals(content.id)) {
            //取消下
            adapter.selectedId = "";
            if (adapter.listener != null) {
                adapter.listener.onFixContentChanged(null);
            }
        } else {
            adapter.selectedId = content.id;
            if (adapter.listener != null) {
                adapter.listener.onFixContentChanged(content);
            }
        }
    }
}
