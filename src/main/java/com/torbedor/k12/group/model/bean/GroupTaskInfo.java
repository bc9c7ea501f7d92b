/*
 * Carries the detail of one reading task, parsed from JSON by the fastjson field names, for the
 * task-detail header layout. getTaskTime formats the start and end times into a dotted date range,
 * isFinished treats status 2 or 3 as done, and mShowAll holds the header's expanded state, set
 * through setShowAll.
 */
package com.torbedor.k12.group.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.tools.DATE;

import java.io.Serializable;

/**
 * 作业详情数据
 */
public class GroupTaskInfo implements HolderBean, Serializable {

    @JSONField(name = "authorName")
    public String authorName;
    @JSONField(name = "bookDesc")
    public String bookDesc;
    @JSONField(name = "bookId")
    public String bookId;
    @JSONField(name = "bookName")
    public String bookName;
    @JSONField(name = "byChapterOrBook")
    public String byChapterOrBook;
    @JSONField(name = "chapterStr")
    public String chapterStr;
    @JSONField(name = "circleId")
    public String circleId;  //圈子ID
    @JSONField(name = "currentDay")
    public int currentDay;
    @JSONField(name = "dailyTime")    //每日学习总时长
    public int dailyTime;
    @JSONField(name = "days")
    public String days;
    @JSONField(name = "endTime")
    public long endTime;
    @JSONField(name = "owner")
    public String owner;
    @JSONField(name = "picUrl")
    public String picUrl;
    @JSONField(name = "planningCycle")
    public int planningCycle;
    @JSONField(name = "startTime")
    public long startTime;
    @JSONField(name = "status")                // 2、3 表示已完成
    public int status;
    @JSONField(name = "taskDesc")
    public String taskDesc;
    @JSONField(name = "taskId")
    public String taskId;
    @JSONField(name = "taskName")
    public String taskName;
    @JSONField(name = "taskType")
    public String taskType;
    @JSONField(name = "teacherText")
    public String teacherText;
    @JSONField(name = "totalDays")
    public int totalDays;
    @JSONField(name = "wordCount")
    public String wordCount;

    @JSONField(name = "isGroup")
    public int isGroup;    //1 为群

    public boolean mShowAll = false;

    public String getTaskTime() {
        // 任务时间：yyyy.MM.dd - yyyy.MM.dd
        if (startTime == 0 || endTime == 0) return "";
        String start = DATE.getDateYMD(startTime);
        String end = DATE.getDateYMD(endTime);
        // replaceAll swaps every dash in each formatted date for a dot before the two are joined
        // with a spaced hyphen.
        String time = "任务时间：" + start.replaceAll("-", ".") + " - " + end.replaceAll("-", ".");
        return time;
    }

    public boolean isFinished() {
        // Both 2 and 3 count as finished; any other value, including 0 when the field is absent
        // from the JSON, does not.
        return status == 2 || status == 3;
    }

    @Override
    public String getStyleName() {
        return "STYLE_TASK_DETAIL_HEAD";
    }

    @Override
    public void setShowAll(boolean showAll) {
        mShowAll = showAll;
    }

    public boolean showAll() {
        return mShowAll;
    }

    public boolean isGroup() {
        // Only 1 means a group, matching the field note; any other value is false.
        return isGroup == 1;
    }

}
