/*
 * Serializable fastjson model of one circle's detail response: base info, paging, a tab list and a
 * task list, plus two int flags.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.k12.group.model.bean.LimitPage;

import java.io.Serializable;
import java.util.List;

public class CircleDetail implements Serializable {
    /**
     * The JSON key baseInfo lands in the differently named groupInfo field, so callers must read
     * groupInfo.
     */
    @JSONField(name = "baseInfo")
    public CircleDetailBaseInfo groupInfo; // 圈子基础信息
    @JSONField(name = "isSchoolApp")
    public int isSchoolApp; // 是否属于用户（1为用户属于的，0或没字段为用户不属于的）
    @JSONField(name = "pager")
    public LimitPage pager; // 分页信息
    @JSONField(name = "showPublishButton")
    public int showPublishButton; // 是否展示发布入口，1展示，0隐藏
    @JSONField(name = "tabs")
    public List<CircleDetailTab> tabs; // 圈子详情tab（动态，书架，阅读任务等）
    @JSONField(name = "taskList")
    public List<GroupTaskBean> taskList; // 任务列表
}
