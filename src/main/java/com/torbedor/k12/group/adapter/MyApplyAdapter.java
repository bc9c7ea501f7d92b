/*
 * Lays out the user's own applications in a RecyclerView with up to two sections, pending and
 * answered, each headed by a title row. Rows are mapped to positions purely by arithmetic on the
 * two list sizes, so getItemCount, getItemViewType and onBindViewHolder must agree on the same
 * layout. A grey spacer sits between the sections only when both lists are non-empty. setData
 * replaces both lists and refreshes the whole view.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.holder.ApplyStatusHolder;
import com.torbedor.k12.group.holder.EmptyHolder;
import com.torbedor.k12.group.holder.SectionTipHolder;
import com.torbedor.k12.group.model.GroupApplyBean;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

/**
 * 申请列表-我的申请适配器
 */
public final class MyApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    public MyApplyAdapter(Context context) {
        this.context = context;
    }

    // 4: 分组标题, 5: 分割线, 其余: 申请项
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SectionTipHolder sectionTipHolder;
        ApplyStatusHolder itemViewHolder;
        EmptyHolder emptyHolder;
        View view;
        // Title rows are 38dp high and the spacer is 8dp high. Views are created without a parent,
        // so each one gets explicit layout params.
        if (viewType == 4) {
            //分组标题
            view = View.inflate(context, R.layout.item_apply_list_section, null);
            sectionTipHolder = new SectionTipHolder(view);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GroupUtil.dipToPixel(PluginRely.getAppContext(), 38));
            view.setLayoutParams(layoutParams);
            return sectionTipHolder;
        } else if (viewType == 5) {
            //分割线
            view = new View(context);
            emptyHolder = new EmptyHolder(view);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GroupUtil.dipToPixel(PluginRely.getAppContext(), 8));
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.color.color_fff3f3f3);
            return emptyHolder;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_apply_list_content, null, false);
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(marginLayoutParams);
            itemViewHolder = new ApplyStatusHolder(view);
        }
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        // Position 0 holds the pending title whenever the pending list is non-empty. When both
        // lists have items, the second title at pendingCount + 2 is the answered one. When the
        // pending list is empty, the only title is the answered one.
        if (itemType == 4) {
            //分组标题
            SectionTipHolder sectionTipHolder = (SectionTipHolder) holder;
            if (pendingCount() != 0 && doneCount() != 0) {
                if (position == 0) {
                    sectionTipHolder.bindData("申请中：", "（仅保留最近30天）");
                } else {
                    sectionTipHolder.bindData("已反馈：", "");
                }
            } else if (pendingCount() != 0) {
                if (doneCount() == 0) {
                    sectionTipHolder.bindData("申请中：", "（仅保留最近30天）");
                } else {
                    sectionTipHolder.bindData("已反馈：", "");
                }
            } else {
                sectionTipHolder.bindData("已反馈：", "");
            }
        } else if (itemType != 5) {
            //申请列表
            ApplyStatusHolder applyStatusHolder = (ApplyStatusHolder) holder;
            GroupApplyBean groupApplyBean = null;
            // Maps a position to a bean. With both lists, pending items sit at positions 1 to
            // pendingCount and answered items start at pendingCount + 3. Example: 2 pending and 3
            // answered give 0 title, 1-2 pending, 3 spacer, 4 title and 5-7 answered. Position 6
            // then reads doneList index 6 - 3 - 2 = 1.
            if (pendingCount() != 0 || doneCount() != 0) {
                if (pendingCount() == 0) {
                    if (position != 0) {
                        groupApplyBean = doneList.get(position - 1);
                    }
                } else if (doneCount() == 0) {
                    if (position != 0) {
                        groupApplyBean = pendingList.get(position - 1);
                    }
                } else {
                    if (position == 0 ||  position == pendingCount() + 2 || position == pendingCount() + 1) {
                        groupApplyBean = null;
                    } else if (position <= pendingCount()) {
                        groupApplyBean = pendingList.get(position - 1);
                    } else {
                        groupApplyBean = doneList.get(position - 3 - pendingCount());
                    }
                }
            }
            applyStatusHolder.bindData(groupApplyBean);
            // The row separator is hidden on the first item of each section, the one directly
            // under its title. In the example above these are positions 1 and 5.
            boolean isFirstInSection = false;
            if (pendingCount() == 0) {
                isFirstInSection = position == 1;
            } else if (doneCount() == 0) {
                isFirstInSection = position == 1;
            } else {
                isFirstInSection = position == 1 || position == pendingCount() + 3;
            }
            applyStatusHolder.divideView.setVisibility(isFirstInSection ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        //两组都有数据时: 分组标题, 申请中列表, 分割线, 分组标题, 已反馈列表
        if (pendingCount() != 0 && doneCount() != 0) {
            // With both lists, titles are at 0 and pendingCount + 2 and the spacer is at
            // pendingCount + 1. With only one list, only position 0 is a title.
            if (position == 0 || position == pendingCount() + 2) {
                return 4;
            } else if (position == pendingCount() + 1) {
                return 5;
            } else {
                return 0;
            }
        } else if (pendingCount() != 0) {
            if (position == 0) {
                return 4;
            } else {
                return 0;
            }
        } else {
            if (position == 0) {
                return 4;
            } else {
                return 0;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 2 pending and 3 answered give 2 titles + 5 items + 1 spacer = 8 rows. If both
        // lists are empty the count is 0, so not even a title is shown.
        int sectionTitle = (pendingCount() == 0 ? 0 : 1) + (doneCount() == 0 ? 0 : 1);
        int divideView = pendingCount() != 0 && doneCount() != 0 ? 1 : 0;
        return sectionTitle + (pendingCount() + doneCount()) + divideView;
    }

    private List<GroupApplyBean> pendingList;

    private List<GroupApplyBean> doneList;

    /**
     * A null list counts as empty, so setData accepts null for either section.
     */
    private int pendingCount() {
        return pendingList == null ? 0 : pendingList.size();
    }

    private int doneCount() {
        return doneList == null ? 0 : doneList.size();
    }

    /**
     * 设置申请列表数据
     * @param pendingList 申请中的列表
     * @param doneList    已反馈的列表
     */
    public void setData(List<GroupApplyBean> pendingList, List<GroupApplyBean> doneList) {
        this.doneList = doneList;
        this.pendingList = pendingList;
        // A full refresh is used because the section boundaries shift whenever either size
        // changes.
        notifyDataSetChanged();
    }

}
