/*
 * Shows a list of GroupTaskBean as cards in a RecyclerView. Pixel sizes and colors are resolved
 * once in the adapter's constructor. Each TaskViewHolder builds its own background drawables from
 * those values. On bind, the holder styles the card by whether the task is finished, fills the
 * state, name, info and period texts, and stores the task as the view's tag. The adapter is the
 * click listener for every card. Its onClick reads the task back from the tag and forwards it to
 * the AdapterItemClickListener.
 */
package com.torbedor.k12.group.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.view.AdapterItemClickListener;
import com.torbedor.k12.group.model.GroupTaskBean;
import com.torbedor.k12.group.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskViewHolder> implements View.OnClickListener {

    private final Context context;

    private List<GroupTaskBean> tasks;

    private AdapterItemClickListener<GroupTaskBean> itemClickListener;

    /**
     * Shared by every holder through the adapter reference. h4TextColor and h4Color are read from
     * the same color resource.
     */
    private final int cornerRadius;
    private final int strokeWidth;
    private final int unsetColor;
    private final int blueColor;
    private final int h4TextColor;
    private final int h3TextColor;
    private final int h1TextColor;
    private final int h2TextColor;
    private final int h4Color;

    public TaskListAdapter(Context context) {
        this.context = context;

        cornerRadius = CommonUtil.dipToPixel(context, 4);
        strokeWidth = CommonUtil.dipToPixel(this.context, 1);
        unsetColor = Color.WHITE;

        blueColor = this.context.getResources().getColor(R.color.color_ff08AAE6);
        h3TextColor = this.context.getResources().getColor(R.color.item_h3_text_color);
        h4Color = this.context.getResources().getColor(R.color.item_h4_text_color);
        h4TextColor = this.context.getResources().getColor(R.color.item_h4_text_color);
        h1TextColor = this.context.getResources().getColor(R.color.item_h1_text_color);
        h2TextColor = this.context.getResources().getColor(R.color.item_h2_text_color);
    }

    /**
     * Stores the list without notifying the RecyclerView, so the caller must notify it before the
     * rows change.
     */
    public void setData(List<GroupTaskBean> tasks) {
        this.tasks = tasks;
    }

    public void setOnAdapterItemClickListener(AdapterItemClickListener<GroupTaskBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent gives no layout params, so full width, side margins from
        // the dimen resource and 10dp top and bottom margins are set here.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_task, null, false);

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.item_padding_left_right);
        params.rightMargin = params.leftMargin;

        params.topMargin = CommonUtil.dipToPixel(context, 10);
        params.bottomMargin = CommonUtil.dipToPixel(context, 10);
        inflate.setLayoutParams(params);
        return new TaskViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        // tasks cannot be null here, because getItemCount reports zero rows for a null list.
        holder.bind(tasks.get(position));
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public void onClick(View v) {
        // The task comes from the tag bind set on this card; position is always reported as 0.
        GroupTaskBean tag = (GroupTaskBean) v.getTag();
        if (itemClickListener != null) {
            itemClickListener.onAdapterItemClick(tag, 0, v);
        }
    }

    private static String getTaskInfo(GroupTaskBean task) {
        if (task == null)
            return "";
        // Task types 1 and 2 describe a reading plan: only the total days once finished, or total
        // days plus the current day while running.
        if (task.taskType == 1
                || task.taskType == 2) {
            if (task.isTaskFinish()) {
                return String.format(Locale.CHINA, "%d天阅读计划", task.totalDays);
            } else {
                return String.format(Locale.CHINA, "%d天阅读计划的第%d天", task.totalDays, task.currentDay);
            }
        } else {
            if (task == null)
                return "";
            // Other types show the published count, adding "/total人" only when totalPersons is
            // positive. So 3 published of 10 gives 已发表：3/10人, and a total of 0 gives 已发表：3.
            String result = "已发表：" + task.fulfilTaskPersons;
            if (task.totalPersons > 0) {
                result = result + "/" + task.totalPersons + "人";
            }
            return result;
        }
    }

    private static String getTaskPeriod(GroupTaskBean task) {
        if (task == null)
            return "";
        // startTime and endTime go through Date(long), so they are epoch milliseconds. Both are
        // formatted as year.month.day in the default time zone and joined with a hyphen. A new
        // formatter is made on each call rather than kept as a field.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        Date start = new Date(task.startTime);
        Date end = new Date(task.endTime);
        return "周期：" + format.format(start) + "-" + format.format(end);
    }

    public final class TaskViewHolder extends RecyclerView.ViewHolder {

        /**
         * 任务状态
         */
        private TextView stateText;
        /**
         * 任务名字
         */
        private TextView nameText;
        /**
         * 任务信息（包含天数、写作发表数量）
         */
        private TextView infoText;
        /**
         * 任务周期
         */
        private TextView timeText;

        /**
         * Built once per holder in its constructor, so no two rows share a drawable instance.
         */
        private final Drawable unfinishedBackground;

        private final Drawable finishedBackground;

        private final Drawable unfinishedStateBackground;

        private final Drawable finishedStateBackground;

        private final Drawable pressedBackground;

        private TaskListAdapter adapter;

        TaskViewHolder(View itemView) {
            super(itemView);
            adapter = TaskListAdapter.this;

            // The unfinished card has a transparent fill and the finished card an off-white fill.
            // Both use the same stroke and radius and are combined with pressedBackground below.
            GradientDrawable defaultBackground = CommonUtil.getShapeDrawable(Color.TRANSPARENT,
                    adapter.h4TextColor, adapter.strokeWidth, adapter.cornerRadius);

            pressedBackground = CommonUtil.getShapeDrawable(itemView.getContext().getResources().getColor(R.color.color_common_area_pressed), adapter.h4TextColor,
                    adapter.strokeWidth, adapter.cornerRadius);

            GradientDrawable finishedBackground = CommonUtil.getShapeDrawable(Color.parseColor("#FFFCFCFC"), adapter.h4TextColor,
                    adapter.strokeWidth, adapter.cornerRadius);


            this.unfinishedBackground = CommonUtil.getShapeDrawable(defaultBackground, pressedBackground);

            this.finishedBackground = CommonUtil.getShapeDrawable(finishedBackground, pressedBackground);

            // The state label is filled with blueColor for unfinished tasks and h4Color for
            // finished ones, with no stroke. Only the first, second, fifth and sixth entries of
            // the eight-value radius array are non-zero.
            this.unfinishedStateBackground = CommonUtil.getShapeDrawable(adapter.blueColor, Color.TRANSPARENT, 0,
                    new float[]{adapter.cornerRadius, adapter.cornerRadius, 0.0F, 0.0F,
                            adapter.cornerRadius, adapter.cornerRadius, 0.0F, 0.0F});

            this.finishedStateBackground = CommonUtil.getShapeDrawable(adapter.h4Color, Color.TRANSPARENT, 0,
                    new float[]{adapter.cornerRadius, adapter.cornerRadius, 0.0F, 0.0F,
                            adapter.cornerRadius, adapter.cornerRadius, 0.0F, 0.0F});

            stateText = itemView.findViewById(R.id.tv_task_state);
            nameText = itemView.findViewById(R.id.tv_task_name);
            infoText = itemView.findViewById(R.id.tv_task_info);
            timeText = itemView.findViewById(R.id.tv_task_time);
        }

        final void bind(GroupTaskBean task) {
            // A null task returns early and leaves whatever the recycled view last showed.
            if (task == null)
                return;
            // Both branches set background, label background, label color and name color. A
            // recycled card therefore never keeps the previous task's style.
            if (task.isTaskFinish()) {
                itemView.setBackgroundDrawable(finishedBackground);
                stateText.setBackgroundDrawable(finishedStateBackground);
                stateText.setTextColor(adapter.h3TextColor);
                nameText.setTextColor(adapter.h2TextColor);
            } else {
                itemView.setBackgroundDrawable(unfinishedBackground);
                stateText.setTextColor(adapter.unsetColor);
                stateText.setBackgroundDrawable(unfinishedStateBackground);
                nameText.setTextColor(adapter.h1TextColor);
            }
            stateText.setText(task.getTaskStateName());

            nameText.setText(task.taskName);

            infoText.setText(getTaskInfo(task));

            timeText.setText(getTaskPeriod(task));

            // Tag and listener are set on every bind, so the adapter's onClick always receives the
            // task this card currently shows.
            itemView.setTag(task);

            itemView.setOnClickListener(adapter);
        }
    }
}
