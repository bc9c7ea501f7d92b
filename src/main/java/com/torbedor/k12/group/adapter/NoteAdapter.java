/*
 * Shows draft notes in a RecyclerView with a title, a summary line, an edit date, and delete and
 * publish buttons per row. Data and listener come from the caller. Each holder stores its bound
 * position as a tag on both buttons and reports delete as code 1 and publish as code 2 to the
 * shared ItemClickListener, along with the bound Note.
 */
package com.torbedor.k12.group.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.Note;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.ItemClickListener;

import java.util.List;

/**
 * 草稿箱适配器
 */

public final class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {
    private List<Note> notes;
    private ItemClickListener<Note> listener;

    /**
     * Only swaps the reference; callers must notify the adapter.
     */
    public final void setData(List<Note> notes) {
        this.notes = notes;
    }

    public final List<Note> getData() {
        return notes;
    }

    public final void setOnItemClickListener(ItemClickListener<Note> listener) {
        this.listener = listener;
    }

    @Override
    public final NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent at inflate drops the XML layout params, so they are set by hand.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_works_draft_list, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NoteViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(NoteViewHolder holder, int position) {
        holder.bindData(position, notes.get(position));
    }

    @Override
    public final int getItemCount() {
        return notes == null ? 0 : notes.size();
    }

    public final class NoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View root;
        private TextView deleteView;
        private TextView publishView;
        private TextView titleView;
        private TextView descView;
        private TextView dateView;
        private Note note;
        private NoteAdapter outer;

        NoteViewHolder(View itemView) {
            super(itemView);
            outer = NoteAdapter.this;
            root = itemView;
            deleteView = (TextView) itemView.findViewById(R.id.works_delete);
            publishView = (TextView) itemView.findViewById(R.id.works_publish);
            titleView = (TextView) itemView.findViewById(R.id.works_title);
            descView = (TextView) itemView.findViewById(R.id.works_desc);
            dateView = (TextView) itemView.findViewById(R.id.works_date);

            root.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            publishView.setOnClickListener(this);
        }

        public final void bindData(int position, Note note) {
            this.note = note;
            // The position is kept as a tag on both buttons and cast back to Integer in onClick,
            // so a tap reports the position from the last bind.
            deleteView.setTag(position);
            publishView.setTag(position);
            if (this.note != null) {
                // A null or empty title shows "无标题".
                titleView.setText(TextUtils.isEmpty(this.note.mTitle) ? "无标题" : this.note.mTitle);
                // 类型2为图片笔记
                if (this.note.mType == Note.NOTE_TYPE_PIC && this.note.getImageCount() > 0) {
                    descView.setText("[图片]  " + this.note.mContent);
                }else {
                    descView.setText(TextUtils.isEmpty(this.note.mContent) ? "无内容" : this.note.mContent);
                }

                // Yields "编辑于 " followed by whatever CommonUtil.getEditDate returns for
                // mModifiedTime.
                dateView.setText(String.format("编辑于 %s", CommonUtil.getEditDate(this.note.mModifiedTime)));
            }
        }

        @Override
        public final void onClick(View v) {

            // Views are compared by identity because one listener serves both buttons.
            if (v == deleteView) {
               if (outer.listener != null) {
                       // 1：删除
                       outer.listener.onItemClick(v, 1, (Integer) deleteView.getTag(), note);
                   }
            }else if (v == publishView) {
               if (outer.listener != null) {
                       // 2：发布
                       outer.listener.onItemClick(v, 2, (Integer) publishView.getTag(), note);
                   }
            }
        }
    }
}
