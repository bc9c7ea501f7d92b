/*
 * Flattens two lists of GroupApplyBean, pending and handled, into one list of section headers,
 * records and a spacer. getItemCount and getItemViewType work out the row layout from the two list
 * sizes alone. onBindViewHolder maps each position back to a list index and chooses the header
 * title and divider state with the same arithmetic. When both lists have items the rows run:
 * header, pending records, an 8dp gray spacer, header, handled records. setData swaps both lists
 * and redraws every row.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.viewholder.ApplyRecordHolder;
import com.torbedor.k12.group.viewholder.EmptyHolder;
import com.torbedor.k12.group.viewholder.SectionTipHolder;
import com.torbedor.k12.group.model.GroupApplyBean;
import com.torbedor.k12.group.util.CommonUtil;

import java.util.List;

public final class MyApplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Either list may be null; getPendingCount and getHandledCount treat null as empty, and every
     * size check in this class goes through them.
     */
    private List<GroupApplyBean> pendingApplies;
    private List<GroupApplyBean> handledApplies;

    public MyApplyListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        if (type == CMNT_TITLE_TIP) {
            SectionTipHolder sectionTipHolder = (SectionTipHolder) holder;

            // With one list empty there is a single header at position 0, titled for the non-empty
            // list. With both lists, position 0 heads the pending section and the header at
            // pending count + 2 heads the handled section.
            if (getPendingCount() == 0) {
                sectionTipHolder.bindData("已反馈：", "");
            } else if (getHandledCount() == 0) {
                sectionTipHolder.bindData("申请中：", "（仅保留最近30天）");
            } else {
                if (position == 0) {
                    sectionTipHolder.bindData("申请中：", "（仅保留最近30天）");
                } else {
                    sectionTipHolder.bindData("已反馈：", "");
                }
            }
        } else if (type == CMNT_EMPTY) {

        } else {
            ApplyRecordHolder applyRecordHolder = (ApplyRecordHolder) holder;
            GroupApplyBean bean = null;

            // With one list, record k sits at position k + 1 behind its header. With both, pending
            // records fill 1..P and handled records start at P + 3. For example, P = 2 and H = 3
            // give 8 rows, and position 5 reads handled index 0.
            if (getPendingCount() == 0 && getHandledCount() == 0) {
            } else if (getPendingCount() == 0) {
                if (position != 0) {
                    bean = handledApplies.get(position - 1);
                }
            } else if (getHandledCount() == 0) {
                if (position != 0) {
                    bean = pendingApplies.get(position - 1);
                }
            } else {
                if (position == 0) {
                } else if (position == getPendingCount() + 2) {
                } else if (position == getPendingCount() + 1) {
                } else {
                    if (position <= getPendingCount()) {

                        bean = pendingApplies.get(position - 1);
                    } else {

                        bean = handledApplies.get(position - 3 - getPendingCount());
                    }
                }
            }

            applyRecordHolder.bindData(bean);

            // The divider stays INVISIBLE, keeping its space, on the first record of each section:
            // position 1, and also P + 3 when both lists are present. Every other record shows it.
            boolean visibility = false;
            if (getPendingCount() == 0) {
                if (position == 1) {
                } else {
                    visibility = true;
                }
            } else {
                if (getHandledCount() == 0) {
                    if (position == 1) {
                    } else {
                        visibility = true;
                    }

                } else {
                    if (position == 1) {
                    } else if (position == getPendingCount() + 3) {
                    } else {
                        visibility = true;
                    }
                }
            }
            applyRecordHolder.dividerView.setVisibility(!visibility ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * View type ids. They only need to differ from each other, because creation and binding
     * compare against these same fields.
     */
    private final int CMNT_CONTENT = 0;
    private final int CMNT_TITLE_TIP = 4;
    private final int CMNT_EMPTY = 5;

    @Override
    public int getItemViewType(int position) {
        // With both lists present, positions 0 and P + 2 fall through to the header type and P + 1
        // is the spacer. Otherwise only position 0 is a header.
        if (getPendingCount() != 0 && getHandledCount() != 0) {
            if (position == 0) {
            } else if (position == getPendingCount() + 2) {
            } else if (position == getPendingCount() + 1) {
                return CMNT_EMPTY;
            } else {
                return CMNT_CONTENT;
            }

            return CMNT_TITLE_TIP;
        } else {
            if (position == 0) {
                return CMNT_TITLE_TIP;
            } else {
                return CMNT_CONTENT;
            }
        }
    }

    private int getPendingCount() {
        return pendingApplies == null ? 0 : pendingApplies.size();
    }

    private int getHandledCount() {
        return handledApplies == null ? 0 : handledApplies.size();
    }

    @Override
    public int getItemCount() {
        // Rows = records + one spacer when both lists have items + one header per non-empty list.
        // P = 2, H = 0 gives 3, and both empty gives 0.
        int emptyCount = (getHandledCount() == 0 || getPendingCount() == 0) ? 0 : 1;
        int sectionCount = (getPendingCount() == 0 ? 0 : 1) + (getHandledCount() == 0 ? 0 : 1);
        return getPendingCount() + getHandledCount() + emptyCount + sectionCount;
    }

    /**
     * The first argument becomes the pending section and the second the handled section. A full
     * refresh is needed because headers, the spacer and indexes all move when the sizes change.
     */
    public void setData(List<GroupApplyBean> groupApplyBeanList, List<GroupApplyBean> otherApplyBeanList) {
        this.handledApplies = otherApplyBeanList;
        this.pendingApplies = groupApplyBeanList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == CMNT_TITLE_TIP) {
            // A view inflated or built without a parent carries no layout params, so each branch
            // sets them here: 38dp headers, an 8dp spacer and full-width records.
            View item = View.inflate(context, R.layout.item_apply_list_section, null);
            holder = new SectionTipHolder(item);
            item.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtil.dipToPixel(PluginRely.getAppContext(), 38)));
        } else if (viewType == CMNT_EMPTY) {
            View item = new View(context);
            holder = new EmptyHolder(item);
            item.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtil.dipToPixel(PluginRely.getAppContext(), 8)));
            item.setBackgroundResource(R.color.color_fff3f3f3);
        } else {
            View item = LayoutInflater.from(context).inflate(R.layout.item_my_apply_list_content, null, false);
            item.setLayoutParams(new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT));
            holder = new ApplyRecordHolder(item);
        }
        return holder;
    }
}
