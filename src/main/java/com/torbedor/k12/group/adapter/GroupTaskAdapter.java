/*
 * Shows group tasks as cards in a RecyclerView, styled by whether each task is finished. Colors
 * and pixel sizes are resolved once in the adapter's constructor. Each TaskViewHolder then builds
 * its own background drawables from them and fills in the texts in bindData. bindData stores the
 * task as the card's tag and sets the adapter itself as the click handler, so onClick reads the
 * tag and forwards the task to the AdapterItemClickListener. setData only swaps the list, so shown
 * rows change only after the caller refreshes.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.AdapterItemClickListener;
import com.torbedor.k12.group.model.GroupTaskBean;
import com.torbedor.k12.group.util.GroupUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class GroupTaskAdapter extends RecyclerView.Adapter<GroupTaskAdapter.TaskViewHolder> implements View.OnClickListener{

    private Context context;

    @ColorInt
    private int pendingTextColor;
    @ColorInt
    private int brandColor;
    @ColorInt
    private int finishedTextColor;
    @ColorInt
    private int finishedBgColor;
    /**
     * Base corner size of 4dp and stroke width of 1dp, converted to pixels once in the
     * constructor.
     */
    private int gapPx;
    private int strokePx;

    @ColorInt
    private int itemH4Color;
    @ColorInt
    private int titleColor;
    @ColorInt
    private int infoColor;

    /**
     * Kept as passed; a null list counts as empty in getItemCount.
     */
    private List<GroupTaskBean> tasks;
    private AdapterItemClickListener<GroupTaskBean> clickListener;

    public GroupTaskAdapter(Context context){
        this.context = context;
        gapPx = GroupUtils.dipToPixel(context,4);
        strokePx = GroupUtils.dipToPixel(context,1);
        pendingTextColor = Color.WHITE;
        brandColor = context.getResources().getColor(R.color.color_ff08AAE6);
        finishedTextColor = context.getResources().getColor(R.color.item_h3_text_color);
        finishedBgColor = context.getResources().getColor(R.color.item_h4_text_color);
        itemH4Color = context.getResources().getColor(R.color.item_h4_text_color);
        titleColor = context.getResources().getColor(R.color.item_h1_text_color);
        infoColor = context.getResources().getColor(R.color.item_h2_text_color);
    }

    /**
     * No notifyDataSetChanged here, so rows already on screen keep their old data until the caller
     * refreshes.
     */
    public void setData(List<GroupTaskBean> tasks){
        this.tasks = tasks;
    }


    public void setOnAdapterItemClickListener(AdapterItemClickListener<GroupTaskBean> listener){
        this.clickListener = listener;
    }

    @Override
    public GroupTaskAdapter.TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the margins go on fresh MarginLayoutParams: side margins
        // from the item_padding_left_right dimension, 10dp above and below.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_task,null,false);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        params.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.item_padding_left_right);
        params.rightMargin = params.leftMargin;
        params.topMargin = GroupUtils.dipToPixel(context,10);
        params.bottomMargin = GroupUtils.dipToPixel(context,10);
        itemView.setLayoutParams(params);
        return new TaskViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so this runs only after tasks has been set.
        holder.bindData(tasks.get(position));
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the GroupTaskBean that bindData put on this item view.
        GroupTaskBean task = (GroupTaskBean) v.getTag();
        if (clickListener != null){
            // The position argument is always 0 here; the listener gets the task and the clicked
            // view.
            clickListener.onAdapterItemClick(task,0,v);
        }
    }


    public final class TaskViewHolder extends RecyclerView.ViewHolder{
        private TextView stateView;
        private TextView nameView;
        private TextView timeView;
        private TextView infoView;

        /**
         * Each holder owns its drawables, built once in the constructor and swapped by bindData as
         * the finished state changes.
         */
        private Drawable pendingBgDrawable;
        private Drawable pendingDrawable;
        private Drawable finishedStateDrawable;
        private Drawable finishedBgDrawable;
        private Drawable finishedDrawable;

        private GroupTaskAdapter adapter;

        public TaskViewHolder(View itemView) {
            super(itemView);

            adapter = GroupTaskAdapter.this;

            GradientDrawable normalBg = GroupUtils.getShapeDrawable(0,adapter.itemH4Color,adapter.strokePx,adapter.gapPx);
            finishedDrawable = GroupUtils.getShapeDrawable(itemView.getContext().getResources().getColor(R.color.color_common_area_pressed),adapter.itemH4Color,adapter.strokePx,adapter.gapPx);
            GradientDrawable finshedBg = GroupUtils.getShapeDrawable(Color.parseColor("#FFFCFCFC"),adapter.itemH4Color,adapter.strokePx,adapter.gapPx);

            // The card backgrounds for both states combine a base shape with finishedDrawable,
            // which is filled with the pressed-area color.
            pendingDrawable = GroupUtils.getShapeDrawable(normalBg,finishedDrawable);
            finishedBgDrawable = GroupUtils.getShapeDrawable(finshedBg,finishedDrawable);

            // State-label backgrounds use the brand color while pending and finishedBgColor once
            // finished. The eight values follow GradientDrawable's x/y corner-radius order, so as
            // radii they would round only the top-left and bottom-right corners by gapPx.
            pendingBgDrawable = GroupUtils.getShapeDrawable(adapter.brandColor,0,0,new float[]{adapter.gapPx,adapter.gapPx,0,0,adapter.gapPx,adapter.gapPx,0,0});
            finishedStateDrawable = GroupUtils.getShapeDrawable(adapter.finishedBgColor,0,0,new float[]{adapter.gapPx,adapter.gapPx,0,0,adapter.gapPx,adapter.gapPx,0,0});

            stateView = (TextView) itemView.findViewById(R.id.tv_task_state);
            nameView = (TextView) itemView.findViewById(R.id.tv_task_name);
            infoView = (TextView) itemView.findViewById(R.id.tv_task_info);
            timeView = (TextView) itemView.findViewById(R.id.tv_task_time);
        }


        public void bindData(GroupTaskBean task){

            // A null task leaves whatever an earlier bind put on this recycled view.
            if (task == null)
                return;

            // Both branches set the card background, the label background and the text colors, so
            // a recycled view keeps nothing of the other state's look.
            boolean isFinished = task.isTaskFinish();

            if (isFinished){
                itemView.setBackgroundDrawable(finishedBgDrawable);
                stateView.setBackgroundDrawable(finishedStateDrawable);
                stateView.setTextColor(adapter.finishedTextColor);
                nameView.setTextColor(adapter.infoColor);
            }else {
                itemView.setBackgroundDrawable(pendingDrawable);
                stateView.setTextColor(adapter.pendingTextColor);
                stateView.setBackgroundDrawable(pendingBgDrawable);
                nameView.setTextColor(adapter.titleColor);
            }

            stateView.setText(task.getTaskStateName());
            nameView.setText(task.taskName);
            infoView.setText(buildInfoSpan(task));
            timeView.setText(buildUpdateTime(task));

            // Tag and listener are reset on each bind so onClick sees the current task.
            itemView.setTag(task);
            itemView.setOnClickListener(adapter);

        }
    }

    /**
     * Types 1 and 2 describe a reading plan: with totalDays 21 and currentDay 5, an unfinished
     * task shows 21天阅读计划的第5天 and a finished one shows 21天阅读计划. Types 3 and 4, and any other type,
     * use the person summary.
     */
    private static String buildInfoSpan(GroupTaskBean task){
        if (task == null)
            return "";
        switch (task.taskType) {
            case 1:
            case 2:
                if (task.isTaskFinish()) {
                    return String.format("%d天阅读计划", task.totalDays);
                } else {
                    return String.format("%d天阅读计划的第%d天", task.totalDays,task.currentDay);
                }
            case 3:
            case 4:
                return buildPersonSummary(task);
        }
        return buildPersonSummary(task);
    }

    private static String buildPersonSummary(GroupTaskBean task){

        if (task == null)
            return "";
        // fulfilTaskPersons 12 with totalPersons 30 gives 已发表：12/30人; a totalPersons of 0 or less
        // drops the total and gives 已发表：12.
        String result = "已发表：" + task.fulfilTaskPersons;
        if (task.totalPersons > 0){
            result += "/" + task.totalPersons + "人";
        }

        return result;
    }




    private static String buildUpdateTime(GroupTaskBean task){
        if (task == null)
            return "";
        // startTime and endTime go to Date(long) as milliseconds since the epoch; each is
        // formatted as yyyy.MM.dd in the default time zone, and the two are joined with a hyphen.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Date start = new Date(task.startTime);
        Date end = new Date(task.endTime);
        return "周期："+ sdf.format(start) + "-" + sdf.format(end);
    }
}
