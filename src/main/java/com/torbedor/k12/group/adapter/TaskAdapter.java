/*
 * Shows task cards in a RecyclerView, styling each card as finished or unfinished and building a
 * progress line and a period line from the task bean. Colours and sizes are resolved once in the
 * adapter's constructor, and each view holder builds its own background drawables from them. The
 * adapter itself is the click listener for every card: bindTask tags the card with its task, and
 * onClick hands that task to the AdapterItemClickListener.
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
import com.torbedor.k12.group.util.GroupUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> implements View.OnClickListener {

    private final Context context;
    /**
     * Corner radius (4dp) and border width (1dp) in pixels, used by every drawable the holders
     * build.
     */
    private final int cornerRadius;
    private final int strokeWidth;
    @ColorInt
    private final int unfinishedStateColor;
    @ColorInt
    private final int finishedStateColor;
    @ColorInt
    private final int finishedStateTextColor;
    @ColorInt
    private final int grayTextColor;
    @ColorInt
    private final int unfinishedNameColor;
    @ColorInt
    private final int finishedNameColor;
    @ColorInt
    private final int whiteColor;

    /**
     * Colours are read once from the given context's resources and stay fixed for the adapter's
     * lifetime. The finished state fill and the grey border share one colour resource.
     */
    public TaskAdapter(Context context) {
        this.context = context;
        cornerRadius = GroupUtil.dipToPixel(context, 4);
        strokeWidth = GroupUtil.dipToPixel(context, 1);
        whiteColor = Color.WHITE;
        unfinishedStateColor = context.getResources().getColor(R.color.color_ff08AAE6);
        finishedStateTextColor = context.getResources().getColor(R.color.item_h3_text_color);
        finishedStateColor = context.getResources().getColor(R.color.item_h4_text_color);
        grayTextColor = context.getResources().getColor(R.color.item_h4_text_color);
        unfinishedNameColor = context.getResources().getColor(R.color.item_h1_text_color);
        finishedNameColor = context.getResources().getColor(R.color.item_h2_text_color);
    }

    /**
     * Reading-plan tasks (types 1 and 2) show the plan length and, while unfinished, the current
     * day. For example, totalDays 21 and currentDay 5 give 21天阅读计划的第5天. Other types show the
     * published count and add the total only when it is positive. So 3 of 10 gives 已发表：3/10人,
     * while a total of 0 gives 已发表：3.
     */
    private String formatTaskInfo(GroupTaskBean task) {
        String info;
        if (task == null) {
            info = "";
        } else {
            switch (task.taskType) {
                case 1:
                case 2:
                    if (task.isTaskFinish()) {
                        info = String.format(Locale.CHINA, "%d天阅读计划", task.totalDays);
                        break;
                    }
                    info = String.format(Locale.CHINA, "%d天阅读计划的第%d天", task.totalDays, task.currentDay);
                    break;
                default:
                    if (task == null) {
                        info = "";
                        break;
                    }
                    info = "已发表：" + task.fulfilTaskPersons;
                    if (task.totalPersons > 0) {
                        info = info + "/" + task.totalPersons + "人";
                    }
                    break;
            }
        }
        return info;
    }

    /**
     * startTime and endTime go to Date(long), so they are epoch milliseconds. Both ends use the
     * yyyy.MM.dd pattern and are joined by a dash.
     */
    private String formatTaskPeriodTime(GroupTaskBean task) {
        if (task == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        Date startDate = new Date(task.startTime);
        Date endDate = new Date(task.endTime);
        return "周期：" + format.format(startDate) + "-" + format.format(endDate);
    }

    private List<GroupTaskBean> taskList;

    /**
     * Only stores the list; callers must trigger the refresh themselves.
     */
    public void setData(List<GroupTaskBean> taskList) {
        this.taskList = taskList;
    }

    private AdapterItemClickListener<GroupTaskBean> clickListener;

    public void setOnAdapterItemClickListener(AdapterItemClickListener<GroupTaskBean> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card is inflated with a null parent, so its margins come from params built here. The
        // horizontal margins come from the dimension resource, and the top and bottom margins are
        // 10dp each.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_task, null, false);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.item_padding_left_right);
        params.rightMargin = params.leftMargin;
        params.topMargin = GroupUtil.dipToPixel(context, 10);
        params.bottomMargin = GroupUtil.dipToPixel(context, 10);
        view.setLayoutParams(params);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so binding only happens once taskList is set.
        holder.bindTask(taskList.get(position));
    }

    @Override
    public int getItemCount() {
        return taskList == null ? 0 : taskList.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the task stored by bindTask. The listener gets the task itself, with a
        // position of 0.
        GroupTaskBean tag = (GroupTaskBean) v.getTag();
        if (clickListener != null) {
            clickListener.onAdapterItemClick(tag, 0, v);
        }
    }

    /**
     * Builds its drawables once per holder and swaps them on each bind. A recycled card can
     * therefore move between the finished and unfinished looks without new allocations.
     */
    public final class TaskViewHolder extends RecyclerView.ViewHolder {

        private final Drawable unfinishedBackground;
        private final Drawable finishedBackground;
        private final Drawable unfinishedStateBackground;
        private final Drawable finishedStateBackground;
        private final Drawable pressedBackground;
        private TextView stateText;
        private TextView nameText;
        private TextView infoText;
        private TextView timeText;
        private TaskAdapter adapter;

        TaskViewHolder(View itemView) {
            super(itemView);
            adapter = TaskAdapter.this;
            // Unfinished cards get a transparent fill and finished ones a light fill. Both get the
            // same grey border and the same pressed variant.
            GradientDrawable unfinishedNormalBackground = GroupUtil.getShapeDrawable(Color.TRANSPARENT, grayTextColor, strokeWidth, cornerRadius);
            pressedBackground = GroupUtil.getShapeDrawable(itemView.getContext().getResources().getColor(R.color.color_common_area_pressed),
                    grayTextColor, strokeWidth, cornerRadius);
            GradientDrawable finishedNormalBackground = GroupUtil.getShapeDrawable(Color.parseColor("#FFFCFCFC"), grayTextColor, strokeWidth, cornerRadius);
            unfinishedBackground = GroupUtil.getShapeDrawable(unfinishedNormalBackground, pressedBackground);
            finishedBackground = GroupUtil.getShapeDrawable(finishedNormalBackground, pressedBackground);
            // State labels get a solid fill in the state colour and a zero-width border.
            unfinishedStateBackground = GroupUtil.getShapeDrawable(unfinishedStateColor, 0, 0, new float[]{cornerRadius, cornerRadius, 0, 0, cornerRadius, cornerRadius, 0, 0});
            finishedStateBackground = GroupUtil.getShapeDrawable(finishedStateColor,  0, 0, new float[]{cornerRadius, cornerRadius, 0, 0, cornerRadius, cornerRadius, 0, 0});

            this.stateText = (TextView) itemView.findViewById(R.id.tv_task_state);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_task_name);
            this.infoText = (TextView) itemView.findViewById(R.id.tv_task_info);
            this.timeText = (TextView) itemView.findViewById(R.id.tv_task_time);
        }

        /**
         * Each bind sets the card and label backgrounds and both text colours in both branches,
         * because a recycled card may still carry the other state's look. A null task leaves the
         * card as it was.
         */
        final void bindTask(final GroupTaskBean task) {
            if (task != null) {
                if (task.isTaskFinish()) {
                    itemView.setBackgroundDrawable(finishedBackground);
                    stateText.setBackgroundDrawable(finishedStateBackground);
                    stateText.setTextColor(adapter.finishedStateTextColor);
                    nameText.setTextColor(finishedNameColor);
                } else {
                    itemView.setBackgroundDrawable(unfinishedBackground);
                    stateText.setTextColor(whiteColor);
                    stateText.setBackgroundDrawable(unfinishedStateBackground);
                    nameText.setTextColor(unfinishedNameColor);
                }
                stateText.setText(task.getTaskStateName());
                nameText.setText(task.taskName);
                infoText.setText(adapter.formatTaskInfo(task));
                timeText.setText(adapter.formatTaskPeriodTime(task));
                // onClick reads this tag, and the adapter itself receives the click.
                itemView.setTag(task);
                itemView.setOnClickListener(adapter);
            }
        }
    }

}
