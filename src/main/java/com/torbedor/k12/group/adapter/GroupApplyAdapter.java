/*
 * Flattens two application lists, pending and handled, into one RecyclerView sequence. Each
 * non-empty list gets a section title before it, and when both lists have entries an 8dp blank
 * spacer row sits between them. getItemCount, getItemViewType and onBindViewHolder each derive the
 * same layout from the two list sizes, so they have to stay in step: 2 pending and 3 handled give
 * title, 2 pending rows, spacer, title, 3 handled rows. Item rows get an ApplyClickListener built
 * from this adapter, the holder and the row's bean.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.holder.ApplyOtherHolder;
import com.torbedor.k12.group.holder.EmptyHolder;
import com.torbedor.k12.group.holder.TitleHolder;
import com.torbedor.k12.group.model.GroupApplyBean;
import com.torbedor.k12.group.util.GroupUtils;

import java.util.List;

/**
 * 圈子申请列表
 */
public final class GroupApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Either list may be null; pendingCount and handledCount treat null as empty.
     */
    private List<GroupApplyBean> handledList;
    private List<GroupApplyBean> pendingList;

    /**
     * Package-private so other classes in this package that hold this adapter can reach it; set
     * through setOtherApplyListClickListener.
     */
    OnApplyClickListener listener;


    public GroupApplyAdapter(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // View type 4 is a section title, 5 the spacer, anything else an application row, matching
        // what getItemViewType returns.
        switch (viewType) {
            case 4://分区标题
                View v = View.inflate(context, R.layout.item_apply_list_section, null);
                holder = new TitleHolder(v);

                v.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, GroupUtils.dipToPixel(PluginRely.getAppContext(),38)));

                break;
            case 5://空白区
                int h = GroupUtils.dipToPixel(PluginRely.getAppContext(),8);
                View empty = new View(context);
                holder = new EmptyHolder(empty);

                empty.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, h));

                empty.setBackgroundResource(R.color.color_fff3f3f3);

                break;
            default://其他

                // Inflated with no parent, so the row gets explicit full-width, wrap-content
                // layout params here.
                View ov = LayoutInflater.from(context).inflate(R.layout.item_other_apply_list_content,null,false);
                ov.setLayoutParams(new ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
                holder = new ApplyOtherHolder(ov);

                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vholder, final int position) {

        GroupApplyBean data = null;
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 4://分区标题

                TitleHolder headHolder = (TitleHolder) vholder;
                // With no pending entries the only title is the handled one; with both lists
                // filled, position 0 is the pending title and the other title is handled; with
                // only pending entries, the pending title.
                if (pendingCount() == 0) {
                    headHolder.bindData("已处理：", "");
                } else if (handledCount() != 0) {
                    if (position == 0){
                        headHolder.bindData("待处理：","（仅保留最近30天）");
                    } else {
                        headHolder.bindData("已处理：", "");
                    }
                } else {
                    headHolder.bindData("待处理：", "（仅保留最近30天）");
                }

                break;
            case 5:

                break;
            default://其他
                // Maps the adapter position back to a list index. With one list empty, row 1 holds
                // that list's first entry, so the index is position - 1; the empty branches cover
                // title and spacer positions and leave data null.
                if(pendingCount() == 0 && handledCount() == 0){

                }else if (pendingCount() == 0){
                    if(position != 0){
                        data = handledList.get(position - 1);
                    }
                }else if (handledCount() == 0){
                    if(position != 0){
                        data = pendingList.get(position - 1);
                    }
                }else {
                    if (position == 0 || position == pendingCount() + 2){

                    }else if (position == pendingCount() + 1){

                    }else if (position <= pendingCount()){
                        data = pendingList.get(position - 1);
                    }else {
                        // Handled rows follow the pending title, P pending rows, spacer and second
                        // title: with P = 2, position 5 maps to handled index 5 - 3 - 2 = 0.
                        data = handledList.get(position - 3 - pendingCount());
                    }
                }

                final ApplyOtherHolder holder = (ApplyOtherHolder) vholder;

                // A new listener is made on every bind so it carries the bean for this position.
                ApplyClickListener listener = new ApplyClickListener(this,holder,data);
                holder.agreeButton.setOnClickListener(listener);
                holder.refuseButton.setOnClickListener(listener);

                holder.bindData(data);

                // The first row under each title hides its divider, with INVISIBLE keeping its
                // space; with both lists filled those rows are 1 and P + 3.
                boolean isFirstInSection = false;

                if(pendingCount() == 0){
                    if (position == 1){
                        isFirstInSection = true;
                    }else {
                        isFirstInSection = false;
                    }
                }else if (handledCount() == 0){
                    if (position == 1){
                        isFirstInSection = true;
                    }else {
                        isFirstInSection = false;
                    }
                }else {
                    if(position == 1 || position == pendingCount() + 3){
                        isFirstInSection = true;
                    }else {
                        isFirstInSection = false;
                    }
                }

                holder.divideView.setVisibility(isFirstInSection?View.INVISIBLE:View.VISIBLE);

                break;
        }

    }


    /**
     * 两个列表都有数据时，第二个标题前插入空白区
     */
    @Override
    public int getItemViewType(int position) {

        int viewType = 0;

        // With at most one list filled, only position 0 is a title and every other row is an item
        // of type 0.
        if (pendingCount() == 0 || handledCount() == 0){
            if(position == 0){
                viewType = 4;
            }
            return viewType;
        }


        // Both lists filled: titles at 0 and P + 2, spacer at P + 1, items elsewhere.
        if (position == 0 || position == pendingCount() + 2) {
            viewType = 4;
        }else if (position == pendingCount() + 1){
            viewType = 5;
        }

        return viewType;
    }



    private int pendingCount(){
        return  pendingList == null ? 0 : pendingList.size();
    }

    private int handledCount(){
        return  handledList == null ? 0 : handledList.size();
    }

    @Override
    public int getItemCount() {

        // a, b and c add the spacer and the two titles only when needed: 2 pending and 3 handled
        // give 2 + 3 + 1 + 1 + 1 = 8, and two empty lists give 0.
        int a = handledCount() == 0 || pendingCount() == 0 ? 0 : 1;
        int b = handledCount() == 0 ? 0 : 1;
        int c = pendingCount() == 0 ? 0 : 1;


        return pendingCount() + handledCount() + a + b + c ;
    }

    /**
     * 设置显示数据
     */
    public void setData(List<GroupApplyBean> pendingList,List<GroupApplyBean> handledList) {


        // The list references are stored as passed, and notifyDataSetChanged rebinds every row.
        this.handledList = handledList;
        this.pendingList = pendingList;
        notifyDataSetChanged();
    }


    public void setOtherApplyListClickListener(OnApplyClickListener listener) {
        this.listener = listener;
    }


    public  interface OnApplyClickListener{
        void onApplyAgreeClick(GroupApplyBean bean);
        void onApplyRefusedClick(GroupApplyBean bean);
    }

}
