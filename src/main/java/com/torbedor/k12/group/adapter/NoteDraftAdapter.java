/*
 * Lists draft notes with title, description preview and edit date, and reports delete and publish
 * taps to an ItemClickListener with action codes 1 and 2. The holder is a non-static inner class,
 * so it reads the adapter's listener field directly. setData only stores the list, so callers must
 * notify the adapter after changing it.
 */
package com.torbedor.k12.group.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.ItemClickListener;
import com.torbedor.k12.group.model.Note;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

/**
 * 作品草稿箱adapter
 */
public final class NoteDraftAdapter extends RecyclerView.Adapter<NoteDraftAdapter.NoteDraftViewHolder> {

    /**
     * May be null, in which case the list shows no rows.
     */
    private List<Note> notes;

    public final void setData(List<Note> notes) {

        this.notes = notes;
    }

    public final List<Note> getData(){

        return this.notes;
    }

    /**
     * While null, delete and publish taps are ignored.
     */
    private ItemClickListener<Note> onItemClickListener;

    public final void setOnItemClickListener(ItemClickListener<Note> listener) {

        this.onItemClickListener = listener;
    }

    @Override
    public final NoteDraftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, which drops the layout root's params, so full width and
        // wrapped height are set explicitly.
        View cv = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_works_draft_list, null, false);
        cv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        return new NoteDraftViewHolder(cv);
    }

    @Override
    public final void onBindViewHolder(NoteDraftViewHolder noteDraftViewHolder, int position) {

        noteDraftViewHolder.bindData(position, notes.get(position));
    }

    @Override
    public final int getItemCount() {

        return notes == null ? 0 : notes.size();
    }

    /**
     * Also acts as the click listener for its row and both buttons, and tells them apart by
     * comparing the tapped view.
     */
    public final class NoteDraftViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

        private View rootView;

        private TextView deleteView;
        private TextView publishView;

        private TextView titleView;
        private TextView descView;
        private TextView dateView;

        private Note note;

        NoteDraftViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;

            deleteView = (TextView) itemView.findViewById(R.id.works_delete);
            publishView = (TextView) itemView.findViewById(R.id.works_publish);

            titleView = (TextView) itemView.findViewById(R.id.works_title);
            descView = (TextView) itemView.findViewById(R.id.works_desc);
            dateView = (TextView) itemView.findViewById(R.id.works_date);

            // A tap on the row outside the buttons reaches onClick but matches neither branch, so
            // it triggers no callback.
            rootView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            publishView.setOnClickListener(this);
        }

        @SuppressLint("DefaultLocale")
        public final void bindData(int position, Note note) {

            this.note = note;

            // The position is stored as a tag on both buttons before the null check, so onClick
            // always reports the latest bound position.
            deleteView.setTag(position);
            publishView.setTag(position);

            if (this.note != null) {

                //bind title
                titleView.setText(TextUtils.isEmpty(this.note.mTitle) ? "无标题" : this.note.mTitle);

                //bind desc
                descView.setText(this.note.mType == Note.NOTE_TYPE_PIC && this.note.getImageCount() > 0
                        ? "[图片]  " + this.note.mContent : TextUtils.isEmpty(this.note.mContent) ? "无内容" : this.note.mContent);

                //bind date
                dateView.setText(String.format("编辑于 %s", GroupUtil.getEditDate(this.note.mModifiedTime)));
            }
        }

        @Override
        public final void onClick(View v) {

            // Delete reports code 1 and publish reports code 2, each with the unboxed position tag
            // and the note from the latest bind.
            if (v == deleteView) {

                if (onItemClickListener != null) {

                    onItemClickListener.onItemClick(v, 1, (int) deleteView.getTag(), note);
                }

            } else if (v == publishView) {

                if (onItemClickListener != null) {

                    onItemClickListener.onItemClick(v, 2, (int) publishView.getTag(), note);
                }
            }
        }
    }
}
