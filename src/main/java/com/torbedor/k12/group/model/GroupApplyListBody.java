package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GroupApplyListBody implements Serializable {
    @JSONField(name = "todo")
    public List<GroupApplyBean> todoList;
    @JSONField(name = "done")
    public List<GroupApplyBean> doneList;
    public int getTotalCount(){
        int count = 0;
        // A null list counts as zero, so a body that has neither list gives 0.
        count += todoList == null ? 0 : todoList.size();
        count += doneList == null ? 0 : doneList.size();
        return count;
    }
}
