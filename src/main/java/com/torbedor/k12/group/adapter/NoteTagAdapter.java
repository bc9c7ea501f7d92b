/*
 * Shows tags as text cells where one can be selected, and tracks the selected tag. Tapping an
 * unselected cell marks it selected, records its tag and notifies the listener; taps on the
 * selected cell, or while disabled, are ignored. The other cells' selected state is only
 * recomputed in getView by comparing with equals, so a previously selected cell stays marked until
 * the adapter rebinds its views.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.NoteTag;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

/**
 * 话题标签选择器的adapter
 */
public final class NoteTagAdapter extends BaseAdapter implements OnClickListener {

    private final Context context;
    private List<NoteTag> tags;

    //listener
    private OnTagSelectChangeListener listener;

    //是否可以点击的开关
    private boolean enabled = true;

    //selected
    private NoteTag selectedTag;
    /**
     * Holds one TextView per position, reused when no recycled view is offered.
     */
    private final SparseArray<TextView> viewCache;

    public NoteTagAdapter(Context context) {

        this.context = context;

        viewCache = new SparseArray<>();
    }

    public final void setData(List<NoteTag> datas) {

        this.tags = datas;
    }

    /**
     * Only stores the tag, which getView matches with equals. The caller refreshes the view to
     * show it.
     */
    public final void setSelectTag(NoteTag tag) {

        this.selectedTag = tag;
    }

    @Override
    public final int getCount() {

        return tags == null ? 0 : tags.size();
    }

    @Override
    public final Object getItem(int position) {

        return tags.get(position);
    }

    @Override
    public final long getItemId(int position) {

        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        TextView tv;

        if (convertView == null) {

            tv = viewCache.get(position, null);

            if (tv == null) {

                tv = new TextView(context);

                tv.setBackgroundResource(R.drawable.selector_works_tag);

                // A color state list lets the text color follow the selected state set later in
                // this method.
                ColorStateList csl = context.getResources().getColorStateList(
                        R.color.selector_color_works_tag);

                tv.setTextColor(csl);
                tv.setGravity(Gravity.CENTER);

                // Gives 6 dp of vertical padding and none horizontally.
                int p = GroupUtil.dipToPixel2(context, 6);

                tv.setPadding(0, p, 0, p);
                tv.setTextSize(12f);

                tv.setOnClickListener(this);

                viewCache.put(position, tv);
            }

            convertView = tv;

        } else {

            tv = (TextView) convertView;
        }

        NoteTag tag = tags.get(position);

        // Two tags are stored on the cell: the position and the NoteTag itself. onClick reads the
        // NoteTag.
        tv.setTag(R.id.group_works_tag_position, position);
        tv.setTag(R.id.group_works_tag, tag);

        // With no selected tag, no cell is marked. A null entry in the list shows empty text and
        // is never marked.
        if (selectedTag != null && selectedTag.equals(tag)) {

            tv.setSelected(true);

        } else {

            tv.setSelected(false);
        }

        tv.setText(tag != null ? tag.name : "");

        return convertView;
    }

    @Override
    public final void onClick(View v) {

        // This early return means the listener fires only on an actual change of selection.
        if (!enabled || v.isSelected()) {
            return;
        }

        NoteTag tag = (NoteTag) v.getTag(R.id.group_works_tag);

        v.setSelected(true);
        selectedTag = tag;

        if (listener != null) {

            listener.onTagSelectChange(selectedTag);
        }

    }

    public final void setOnTagSelectChangeListener(OnTagSelectChangeListener listener) {

        this.listener = listener;
    }

    /**
     * False blocks selection changes from taps only; setSelectTag still changes the selection.
     */
    public final void setEnableChanged(boolean changed) {

        this.enabled = changed;
    }

    public interface OnTagSelectChangeListener {

        void onTagSelectChange(NoteTag tag);
    }
}
