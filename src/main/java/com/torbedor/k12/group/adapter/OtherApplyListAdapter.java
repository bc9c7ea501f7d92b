/*
 * Shows the requests other people sent, with a pending section and a handled section, in one
 * RecyclerView list. The positions follow the same pattern: header, pending records, an 8dp
 * spacer, header, handled records. The spacer and second header appear only when both lists have
 * items. getItemCount, getItemViewType and onBindViewHolder all derive positions from the two list
 * sizes, so they agree only while setData is the one way the lists change. Each record row carries
 * agree and refuse buttons, which are wired to an ApplyClickListener at bind time. A host can
 * register an OnApplyClickListener through setOtherApplyListClickListener.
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
import com.torbedor.k12.group.viewholder.ApplyOtherHolder;
import com.torbedor.k12.group.viewholder.EmptyHolder;
import com.torbedor.k12.group.viewholder.SectionTipHolder;
import com.torbedor.k12.group.model.GroupApplyBean;
import com.torbedor.k12.group.util.CommonUtil;

import java.util.List;

public final class OtherApplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<GroupApplyBean> pendingApplies;
    private List<GroupApplyBean> handledApplies;

    public OtherApplyListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        if (type == CMNT_TITLE_TIP) {
            SectionTipHolder sectionTipHolder = (SectionTipHolder) holder;

            // With only one non-empty list, the one header is titled for that list. With both,
            // position 0 gets the pending title with the 30-day note and the later header gets the
            // handled title.
            if (getPendingCount() == 0) {
                sectionTipHolder.bindData("已处理：", "");
            } else if (getHandledCount() == 0) {
                sectionTipHolder.bindData("待处理：", "（仅保留最近30天）");
            } else {
                if (position == 0) {
                    sectionTipHolder.bindData("待处理：", "（仅保留最近30天）");
                } else {
                    sectionTipHolder.bindData("已处理：", "");
                }
            }
        } else if (type == CMNT_EMPTY) {

        } else {

            GroupApplyBean bean = null;

            // Index mapping: with one list, record k is at position k + 1. With both, pending
            // records sit at 1..P, P + 1 is the spacer, P + 2 is the second header and handled
            // index i is at P + 3 + i. For example, P = 1 and H = 2 put handled index 1 at
            // position 5.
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


            // This cast is reached only for content rows, which onCreateViewHolder always builds
            // as ApplyOtherHolder.
            ApplyOtherHolder applyOtherHolder = (ApplyOtherHolder) holder;

            // A new listener is built on every bind with this holder and this position's bean, and
            // both buttons share it. A recycled holder therefore never keeps the bean of the
            // record it showed before.
            ApplyClickListener clickListener = new ApplyClickListener(OtherApplyListAdapter.this, applyOtherHolder, bean);
            applyOtherHolder.agreeButton.setOnClickListener(clickListener);
            applyOtherHolder.refuseButton.setOnClickListener(clickListener);

            applyOtherHolder.bindData(bean);


            // The divider is hidden on the first record under each header (position 1, and P + 3
            // when both sections exist) and visible on every other record. INVISIBLE keeps row
            // heights equal.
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
            applyOtherHolder.dividerView.setVisibility(!visibility ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private final int CMNT_CONTENT = 0;
    private final int CMNT_TITLE_TIP = 4;
    private final int CMNT_EMPTY = 5;

    @Override
    public int getItemViewType(int position) {
        // Both lists non-empty: positions 0 and P + 2 reach the header return below, P + 1 is the
        // spacer and the rest are records. Otherwise only position 0 is a header.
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

        // Rows = records + a spacer only when both lists have items + one header per non-empty
        // list. P = 3, H = 2 gives 8, and two empty or null lists give 0.
        int emptyCount = (getHandledCount() == 0 || getPendingCount() == 0) ? 0 : 1;
        int sectionCount = (getPendingCount() == 0 ? 0 : 1) + (getHandledCount() == 0 ? 0 : 1);
        return getPendingCount() + getHandledCount() + emptyCount + sectionCount;
    }

    /**
     * Keeps the list references as given, and refreshes every row because all positions depend on
     * both sizes.
     */
    public void setData(List<GroupApplyBean> pendingApplies, List<GroupApplyBean> handledApplies) {
        this.handledApplies = handledApplies;
        this.pendingApplies = pendingApplies;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == CMNT_TITLE_TIP) {
            // Inflating with a null parent drops the XML root's layout params, so width and height
            // are set in code for each row type.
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
            View item = LayoutInflater.from(context).inflate(R.layout.item_other_apply_list_content, null, false);
            item.setLayoutParams(new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT));
            holder = new ApplyOtherHolder(item);
        }
        return holder;
    }

    /**
     * Package-visible and null until setOtherApplyListClickListener is called.
     */
    OnApplyClickListener clickListener;


    public void setOtherApplyListClickListener(OnApplyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * One callback per action, each receiving the bean of the record it concerns.
     */
    public interface OnApplyClickListener {
        void onApplyRefusedClick(GroupApplyBean bean);

        void onApplyAgreeClick(GroupApplyBean bean);
    }
}
