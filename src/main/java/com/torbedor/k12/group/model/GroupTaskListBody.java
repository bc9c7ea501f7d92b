/*
 * One page of group tasks, its paging info and an int flag for the publish entry.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.k12.group.model.bean.LimitPage;

import java.util.List;

public class GroupTaskListBody {

    @JSONField(name = "list")
    public List<GroupTaskBean> list; // 任务列表
    @JSONField(name = "pager")
    public LimitPage pager; // 分页信息
    // 是否展示发布入口
    @JSONField(name = "showPublishButton")
    public int showPublishButton;

    /**
     * Any value other than 1, including the default 0 when the key is absent, hides the entry.
     */
    public boolean showPublishButton(){
        return showPublishButton == 1; // 1展示，0不展示
    }
}
