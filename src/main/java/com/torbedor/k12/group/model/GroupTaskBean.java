/*
 * Holds one reading task mapped from JSON and acts as a HolderBean. It reports a fixed style name
 * and stores a show-all flag that other code sets. It also gives simple views of its status code
 * and status text.
 */
package com.torbedor.k12.group.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.k12.group.model.bean.HolderBean;

public class GroupTaskBean implements HolderBean {
    @JSONField(name = "taskName")
    public String taskName;
    @JSONField(name = "days")
    public String days;
    @JSONField(name = "taskType")
    public int taskType;
    @JSONField(name = "dailyTime")
    public int dailyTime;
    @JSONField(name = "byChapterOrBook")
    public String byChapterOrBook;
    @JSONField(name = "wordCount")
    public String wordCount;
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "statusText")
    public String statusText;
    @JSONField(name = "circleId")
    public String circleId;
    @JSONField(name = "taskId")
    public String taskId;
    @JSONField(name = "startTime")
    public long startTime;
    @JSONField(name = "endTime")
    public long endTime;
    @JSONField(name = "bookId")
    public String bookId;
    @JSONField(name = "bookName")
    public String bookName;
    @JSONField(name = "authorName")
    public String authorName;
    @JSONField(name = "picUrl")
    public String picUrl;
    @JSONField(name = "chapterStr")
    public String chapterStr;
    @JSONField(name = "taskDesc")
    public String taskDesc;
    @JSONField(name = "teacherText")
    public String teacherText;

    @JSONField(name = "owner")
    public String owner;

    @JSONField(name = "currentDay")
    public int currentDay;
    @JSONField(name = "totalDays")
    public int totalDays;
    //完成任务人数
    @JSONField(name = "fulfilTaskPersons")
    public int fulfilTaskPersons;
    //参加活动人数
    @JSONField(name = "totalPersons")
    public int totalPersons;
    //计划周期
    @JSONField(name = "planningCycle")
    public int planningCycle;
    //书籍简介
    @JSONField(name = "bookDesc")
    public String bookDesc;
    public boolean mShowAll;
    @Override
    public void setShowAll(boolean showAll) {
        mShowAll = showAll;
    }

    @Override
    public String getStyleName() {
        // Returns the same constant for every task, whatever its fields hold.
        return "STYLE_CIRCLE_DETAIL";
    }

    public boolean isTaskFinish() {
        // Status 2 or 3 counts as finished. Any other code does not, and that includes 0 when the
        // JSON had no status key.
        return status == 2 || status == 3;
    }

    public String getTaskStateName(){
        // A null or empty statusText gives an empty string, so callers get a non-null value.
        if(TextUtils.isEmpty(statusText)){
            return "";
        }
        return statusText;
    }
}
