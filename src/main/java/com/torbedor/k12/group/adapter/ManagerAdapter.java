/*
 * Lists published notes (NoteItem) in a RecyclerView and maps each note's review status to a
 * label, an icon, and which of the delete and republish buttons show. The caller supplies the
 * data, a click listener and limitDays before binding. Through NoteItem.inLimitDays, limitDays
 * decides whether a rejected note can still be edited or republished. Each holder listens to its
 * own root, delete and publish views and reports taps to the shared ItemClickListener with an
 * action code: 1 delete, 3 republish, 4 open, 5 re-edit.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.Note;
import com.torbedor.k12.group.model.NoteItem;
import com.torbedor.k12.group.ui.widget.MultiShapeView;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.ItemClickListener;

import java.util.List;

/**
 * 文集管理
 */

public final class ManagerAdapter extends RecyclerView.Adapter<ManagerAdapter.ManagerViewHolder> {
    private List<NoteItem> items;
    private ItemClickListener<NoteItem> listener;
    /**
     * Read at bind time and again in the rejection text and toast; changing it only affects rows
     * bound afterwards.
     */
    private int limitDays;

    public final void setLimitDays(int days) {
        limitDays = days;
    }

    /**
     * Does not notify the adapter; callers must refresh after setting.
     */
    public final void setData(List<NoteItem> items) {
        this.items = items;
    }

    public final List<NoteItem> getData() {
        return items;
    }

    public final void setOnItemClickListener(ItemClickListener<NoteItem> listener) {
        this.listener = listener;
    }

    @Override
    public final ManagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent drops the root's XML layout params, hence the explicit full-width,
        // wrap-height params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_works_manager_list, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ManagerViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(ManagerViewHolder holder, int position) {
        holder.bindData(position, items.get(position));
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public final class ManagerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View root;
        private TextView deleteView;
        private TextView publishView;
        private TextView titleView;
        private TextView descView;
        private TextView dateView;
        private MultiShapeView coverView;
        private TextView stateView;
        private TextView imageCountView;
        private NoteItem item;
        private int position;
        /**
         * Cached from the last bindData so onClick can choose between re-edit and the over-limit
         * toast without recomputing.
         */
        private boolean inLimit = false;
        private ManagerAdapter outer;

        ManagerViewHolder(View itemView) {
            super(itemView);
            // Keeps the enclosing adapter so limitDays and the listener are read at click time,
            // which picks up a listener set after binding.
            outer = ManagerAdapter.this;
            root = itemView;
            deleteView = (TextView) itemView.findViewById(R.id.works_delete);
            publishView = (TextView) itemView.findViewById(R.id.works_publish);
            titleView = (TextView) itemView.findViewById(R.id.works_title);
            descView = (TextView) itemView.findViewById(R.id.works_desc);
            dateView = (TextView) itemView.findViewById(R.id.works_date);

            coverView = (MultiShapeView) itemView.findViewById(R.id.works_cover);
            stateView = (TextView) itemView.findViewById(R.id.works_identify_state);
            imageCountView = (TextView) itemView.findViewById(R.id.works_image_num);

            // One listener object, this holder, serves three views; onClick tells them apart by
            // identity.
            root.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            publishView.setOnClickListener(this);
        }

        public final void bindData(int position, NoteItem item) {
            // The position is stored at bind time and passed back on click, so it is the adapter
            // position from when the row was last bound.
            this.position = position;
            this.item = item;
            if (this.item != null) {
                this.root.setVisibility(View.VISIBLE);
                int limit = outer.limitDays;
                inLimit = this.item.inLimitDays(limit);
                // A publish time of 0 means none and is shown as an empty date.
                if (this.item.publishTime != 0l) {
                    dateView.setText(CommonUtil.getEditDate(this.item.publishTime));
                }else {
                    dateView.setText("");
                }
                titleView.setText(this.item.getPublishedTitle());
                descView.setText(this.item.getFormatContent());
                // There are three cover cases. A thumbnail shows the cover plus the image count (0
                // when mImgList is null). A picture note without a thumbnail shows the failure tip
                // image and hides the count, and any other note hides both.
                if (!TextUtils.isEmpty(this.item.thumb)) {
                    coverView.setVisibility(View.VISIBLE);
                    imageCountView.setVisibility(View.VISIBLE);
                    imageCountView.setText(String.valueOf(item.mImgList == null ? 0 : item.mImgList.size()));
                    coverView.setDefaultImageBitmap(VolleyLoader.getInstance().get(coverView.getContext(),
                            R.drawable.bookclub_default));
                    CommonUtil.setCover(coverView, item.thumb);
                }else if (this.item.mType == Note.NOTE_TYPE_PIC) {
                    // 图片类型但没有缩略图
                    coverView.setVisibility(View.VISIBLE);
                    coverView.setImageBitmap(VolleyLoader.getInstance().get(coverView.getContext(),
                            R.drawable.img_identify_fail_tip));
                    imageCountView.setVisibility(View.GONE);
                }else {
                    coverView.setVisibility(View.GONE);
                    imageCountView.setVisibility(View.GONE);
                }

                switch (item.mStatus) {
                    case Note.NOTE_STATUS_IDENFIRING://审核中
                        stateView.setText("审核中");
                        stateView.setTextColor(stateView.getResources().getColor(R.color.color_ff08AAE6));
                        Drawable identifying = stateView.getResources().getDrawable(R.drawable.icon_indentifring);
                        // setCompoundDrawables draws each drawable at its bounds, so every icon is
                        // given bounds of its minimum size first or it would not appear.
                        identifying.setBounds(0, 0, identifying.getMinimumWidth(), identifying.getMinimumHeight());
                        stateView.setCompoundDrawables(identifying, null, null, null);
                        // While a note is under review, neither republish nor delete is offered.
                        publishView.setVisibility(View.GONE);
                        deleteView.setVisibility(View.GONE);
                        break;
                    case Note.NOTE_STATUS_DELELT_SELF:
                    case Note.NOTE_STATUS_IDENFIY_FAIL://审核驳回
                        // Self-deleted and rejected notes share this branch. Inside the limit,
                        // republish shows; outside it, the label gains the day count (limitDays 7
                        // gives "审核驳回（已超过7天）") and republish is hidden. Delete shows in both
                        // cases.
                        if (inLimit) {
                            stateView.setText("审核驳回");
                            publishView.setVisibility(View.VISIBLE);
                        }else {
                            stateView.setText(String.format("审核驳回（已超过%d天）", limitDays));
                            publishView.setVisibility(View.GONE);
                        }
                        stateView.setTextColor(stateView.getResources().getColor(R.color.color_identify_fail));
                        Drawable identifyFailue = stateView.getResources().getDrawable(R.drawable.icon_indentify_fail);
                        identifyFailue.setBounds(0, 0,
                                identifyFailue.getMinimumWidth(), identifyFailue.getMinimumHeight());
                        stateView.setCompoundDrawables(identifyFailue, null, null, null);
                        deleteView.setVisibility(View.VISIBLE);
                        break;
                    case Note.NOTE_STATUS_TIMEOUT://二审超时
                        stateView.setText("二审超时");
                        stateView.setTextColor(stateView.getResources().getColor(R.color.color_identify_fail));
                        Drawable identifyFailue2 = stateView.getResources().getDrawable(R.drawable.icon_indentify_fail);
                        identifyFailue2.setBounds(0, 0,
                                identifyFailue2.getMinimumWidth(), identifyFailue2.getMinimumHeight());
                        stateView.setCompoundDrawables(identifyFailue2, null, null, null);
                        publishView.setVisibility(View.VISIBLE);
                        deleteView.setVisibility(View.VISIBLE);
                        break;
                    case Note.NOTE_STATUS_IDENFIY_SUCCESS://发布成功
                        stateView.setText("发布成功");
                        stateView.setTextColor(stateView.getResources().getColor(R.color.theme_color_font));
                        Drawable identifySuc = stateView.getResources().getDrawable(R.drawable.icon_indentify_success);
                        identifySuc.setBounds(0, 0,
                                identifySuc.getMinimumWidth(), identifySuc.getMinimumHeight());
                        stateView.setCompoundDrawables(identifySuc, null, null, null);
                        publishView.setVisibility(View.VISIBLE);
                        deleteView.setVisibility(View.VISIBLE);
                        break;
                    // Any other status clears the label and icon and shows both buttons.
                    default:
                        stateView.setText("");
                        stateView.setCompoundDrawables(null, null, null, null);
                        publishView.setVisibility(View.VISIBLE);
                        deleteView.setVisibility(View.VISIBLE);
                        break;
                }
            }else {
                // A null item hides the whole row instead of clearing its views.
                root.setVisibility(View.GONE);
            }

        }

        @Override
        public final void onClick(View v) {
            if (v == deleteView) {
               if (outer.listener != null) {
                   // 1：删除
                   outer.listener.onItemClick(v, 1, position, item);
               }
            }else if (v == publishView) {
               // Republish is ignored until an item has been bound.
               if (item == null) {
                   return;
               }
               if (outer.listener != null) {
                   // 3：重新发布
                   outer.listener.onItemClick(v, 3, position, item);
               }
            }else if (v == root) {
                // Root taps depend on status. A rejected or self-deleted note reports re-edit
                // (code 5) only inside the limit and not within 200 ms of the last tap; outside
                // the limit it shows a toast with limitDays formatted into
                // tip_identify_fail_click. A note under review only shows a toast, and every other
                // status reports code 4.
                switch (item.mStatus) {
                    case Note.NOTE_STATUS_DELELT_SELF:
                    case Note.NOTE_STATUS_IDENFIY_FAIL://审核失败
                        //点击重新编辑
                        if (!inLimit) {
                            Context context = PluginRely.getAppContext();
                            PluginRely.showToast(String.format(context.getResources().getString(R.string.tip_identify_fail_click), limitDays));
                        }else if (outer.listener != null && !PluginRely.inQuickClick(200L)) {
                            outer.listener.onItemClick(v, 5, position, item);
                        }
                        break;
                    case Note.NOTE_STATUS_IDENFIRING://审核中
                        PluginRely.showToast(R.string.tip_identifring_click);
                        break;
                    default:
                        if (outer.listener != null) {
                            // 4：点击条目
                            outer.listener.onItemClick(v, 4, position, item);
                        }
                        break;
                }
            }
        }
    }
}
