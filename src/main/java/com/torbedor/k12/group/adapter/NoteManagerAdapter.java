/*
 * Lists the user's published notes with cover, image count, review status, date, and delete and
 * publish buttons. Taps go to an ItemClickListener as action codes: 1 delete, 3 publish, 4 open,
 * and 5 for a rejected note still inside the limit window. A rejected note (fail or self-deleted
 * status) is handled by limitExceeded, which is set at bind from item.inLimitDays(limitDays); true
 * means still within the limit. setLimitDays should therefore be called before binding, since it
 * drives both that check and the day count in the rejection texts. setData does not notify.
 */
package com.torbedor.k12.group.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.ItemClickListener;
import com.torbedor.k12.group.model.Note;
import com.torbedor.k12.group.model.NoteItem;
import com.torbedor.k12.group.ui.widget.MultiShapeView;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

/**
 * 作品管理adapter
 */
public final class NoteManagerAdapter extends RecyclerView.Adapter<NoteManagerAdapter.NoteManagerViewHolder> {

    private List<NoteItem> notes;
    /**
     * Defaults to 0 until setLimitDays is called. It is also the number shown in the rejection
     * status text and in the toast.
     */
    private int limitDays; // 审核驳回后的限定天数

    public final void setLimitDays(int limitDays) {

        this.limitDays = limitDays;
    }

    public final void setData(List<NoteItem> notes) {

        this.notes = notes;
    }

    public final List<NoteItem> getData() {

        return this.notes;
    }

    /**
     * While null, taps only show the toasts defined for the review and rejection cases.
     */
    private ItemClickListener<NoteItem> onItemClickListener;

    public final void setOnItemClickListener(ItemClickListener<NoteItem> listener) {

        this.onItemClickListener = listener;
    }

    @Override
    public final NoteManagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View cv = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_works_manager_list, null, false);
        cv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        return new NoteManagerViewHolder(cv);
    }

    @Override
    public final void onBindViewHolder(NoteManagerViewHolder holder, int position) {

        holder.bindData(position, notes.get(position));
    }

    @Override
    public final int getItemCount() {

        return notes == null ? 0 : notes.size();
    }

    public final class NoteManagerViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

        private View rootView;

        private TextView deleteView;
        private TextView publishView;

        private TextView titleView;
        private TextView descView;
        private TextView dateView;

        private MultiShapeView coverView;
        private TextView stateView;
        private TextView imageNumView;

        /**
         * Stored at bind and passed unchanged to the listener when a tap happens.
         */
        private int position;
        private NoteItem item;

        /**
         * Recomputed on every bind of a non-null item. The name reads the other way, but true
         * means the note may still be republished.
         */
        private boolean limitExceeded = false; // 为 true 时表示审核驳回后仍在限定天数内

        NoteManagerViewHolder(View itemView) {

            super(itemView);

            this.rootView = itemView;

            deleteView = (TextView) itemView.findViewById(R.id.works_delete);
            publishView = (TextView) itemView.findViewById(R.id.works_publish);

            titleView = (TextView) itemView.findViewById(R.id.works_title);
            descView = (TextView) itemView.findViewById(R.id.works_desc);
            dateView = (TextView) itemView.findViewById(R.id.works_date);

            coverView = (MultiShapeView) itemView.findViewById(R.id.works_cover);
            stateView = (TextView) itemView.findViewById(R.id.works_identify_state);

            imageNumView = (TextView) itemView.findViewById(R.id.works_image_num);

            rootView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            publishView.setOnClickListener(this);
        }

        @SuppressLint("DefaultLocale")
        public final void bindData(int position, NoteItem item) {

            this.position = position;
            this.item = item;

            if (this.item != null) {

                // Visibility is restored here because an earlier bind of a null item may have
                // hidden this reused row.
                rootView.setVisibility(View.VISIBLE);

                limitExceeded = item.inLimitDays(limitDays);

                // A publishTime of 0 means no time, so the date is cleared rather than left
                // showing a reused row's old date.
                if (this.item.publishTime != 0) {

                    dateView.setText(GroupUtil.getEditDate(this.item.publishTime));

                } else {

                    dateView.setText("");
                }

                //bind title
                titleView.setText(this.item.getPublishedTitle());

                //bind desc
                descView.setText(this.item.getFormatContent());

                //bind cover
                if (!TextUtils.isEmpty(this.item.thumb)) {

                    coverView.setVisibility(View.VISIBLE);
                    imageNumView.setVisibility(View.VISIBLE);

                    imageNumView.setText(String.valueOf(this.item.mImgList == null ? 0 : this.item.mImgList.size()));

                    // The placeholder is set before loading so a reused row does not show the
                    // previous note's cover meanwhile.
                    coverView.setDefaultImageBitmap(VolleyLoader.getInstance().get(coverView.getContext(),
                            R.drawable.bookclub_default));

                    GroupUtil.setCover(coverView, this.item.thumb);

                } else if (this.item.mType == Note.NOTE_TYPE_PIC) {

                    coverView.setVisibility(View.VISIBLE);

                    coverView.setImageBitmap(VolleyLoader.getInstance().get(coverView.getContext(),
                            R.drawable.img_identify_fail_tip));

                    imageNumView.setVisibility(View.GONE);

                } else {

                    coverView.setVisibility(View.GONE);

                    imageNumView.setVisibility(View.GONE);
                }

                //bind identify state info
                switch (this.item.mStatus) {

                    case Note.NOTE_STATUS_IDENFIY_SUCCESS:

                        stateView.setText("发布成功");
                        stateView.setTextColor(stateView.getResources().getColor(R.color.theme_color_font));
                        Drawable successIcon = stateView.getResources().getDrawable(R.drawable.icon_indentify_success);
                        // setCompoundDrawables draws nothing useful without bounds, so the icon is
                        // given its minimum size first.
                        successIcon.setBounds(0, 0, successIcon.getMinimumWidth(), successIcon.getMinimumHeight());
                        stateView.setCompoundDrawables(successIcon, null, null, null);

                        publishView.setVisibility(View.VISIBLE);
                        deleteView.setVisibility(View.VISIBLE);

                        break;

                    case Note.NOTE_STATUS_TIMEOUT:

                        stateView.setText("二审超时");
                        stateView.setTextColor(stateView.getResources().getColor(R.color.color_identify_fail));
                        Drawable failed = stateView.getResources().getDrawable(R.drawable.icon_indentify_fail);
                        failed.setBounds(0, 0, failed.getMinimumWidth(), failed.getMinimumHeight());
                        stateView.setCompoundDrawables(failed, null, null, null);

                        publishView.setVisibility(View.VISIBLE);
                        deleteView.setVisibility(View.VISIBLE);
                        break;

                    // While under review, both buttons are hidden and a row tap shows a toast
                    // instead of opening the note.
                    case Note.NOTE_STATUS_IDENFIRING:

                        stateView.setText("审核中");
                        stateView.setTextColor(stateView.getResources().getColor(R.color.color_ff08AAE6));
                        Drawable identifying = stateView.getResources().getDrawable(R.drawable.icon_indentifring);
                        identifying.setBounds(0, 0, identifying.getMinimumWidth(), identifying.getMinimumHeight());
                        stateView.setCompoundDrawables(identifying, null, null, null);

                        publishView.setVisibility(View.GONE);
                        deleteView.setVisibility(View.GONE);
                        break;

                    case Note.NOTE_STATUS_DELELT_SELF:
                    case Note.NOTE_STATUS_IDENFIY_FAIL:

                        // Inside the limit, the text is plain and publish is shown. Past it, the
                        // text carries limitDays and publish is hidden; with limitDays 7 it reads
                        // "审核驳回（已超过7天）". Delete stays visible either way.
                        if (limitExceeded) {

                            stateView.setText("审核驳回");
                            publishView.setVisibility(View.VISIBLE);

                        } else {

                            stateView.setText(String.format("审核驳回（已超过%d天）", limitDays));
                            publishView.setVisibility(View.GONE);
                        }

                        stateView.setTextColor(stateView.getResources().getColor(R.color.color_identify_fail));

                        Drawable failedAudit = stateView.getResources().getDrawable(R.drawable.icon_indentify_fail);
                        failedAudit.setBounds(0, 0, failedAudit.getMinimumWidth(), failedAudit.getMinimumHeight());
                        stateView.setCompoundDrawables(failedAudit, null, null, null);

                        deleteView.setVisibility(View.VISIBLE);
                        break;

                    // Any other status shows no text or icon and offers both buttons.
                    default:

                        stateView.setText("");
                        stateView.setCompoundDrawables(null, null, null, null);

                        publishView.setVisibility(View.VISIBLE);
                        deleteView.setVisibility(View.VISIBLE);
                        break;
                }

            } else {

                // A null item collapses the row. Its views keep their old content but are not
                // shown.
                rootView.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onClick(View v) {

            if (v == deleteView) {

                if (onItemClickListener != null) {

                    onItemClickListener.onItemClick(v, 1, position, item);
                }
            } else if (v == publishView) {

                // Publish fires only with a bound item.
                if (item != null && onItemClickListener != null) {

                    onItemClickListener.onItemClick(v, 3, position, item);
                }

            } else if (v == rootView) {

                // Row taps depend on status. Under review only shows a toast. Rejected within the
                // limit reports code 5, with taps throttled by PluginRely.inQuickClick(200).
                // Rejected past the limit shows a toast. Every other status reports code 4.
                switch (item.mStatus) {

                    case Note.NOTE_STATUS_IDENFIRING:

                        PluginRely.showToast(R.string.tip_identifring_click);
                        break;


                    case Note.NOTE_STATUS_DELELT_SELF:
                    case Note.NOTE_STATUS_IDENFIY_FAIL:

                        if (limitExceeded) {

                            if (onItemClickListener != null && !PluginRely.inQuickClick(200)) {

                                onItemClickListener.onItemClick(v, 5, position, item);
                            }

                        } else {

                            // The resource string is formatted with limitDays as its single
                            // argument.
                            PluginRely.showToast(String.format(PluginRely.getAppContext().getResources().getString(R.string.tip_identify_fail_click), limitDays));
                        }

                        break;

                    default:

                        if (onItemClickListener != null) {

                            onItemClickListener.onItemClick(v, 4, position, item);
                        }
                        break;
                }
            }
        }
    }
}
