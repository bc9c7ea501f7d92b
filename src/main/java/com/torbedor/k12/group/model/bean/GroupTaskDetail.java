/*
 * Holds a task's info, pager and feed. Later pages can be appended to the feed, and an owner or a
 * finished flag can be pushed to each feed item.
 */
package com.torbedor.k12.group.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupTaskDetail implements Serializable {
    @JSONField(name = "taskInfo")
    public GroupTaskInfo taskInfo;
    @JSONField(name = "pager")
    public Page pager;
    @JSONField(name = "feed")
    public List<GroupNewsItem> feed;

    public void addAll(List<GroupNewsItem> list) {
        // The feed is created on first use, so appending works even when the JSON had no feed. A
        // null list adds nothing.
        if(feed == null){
            feed = new ArrayList<>();
        }
        if(list != null){
            feed.addAll(list);
        }
    }

    public void setOwner(String owner) {
        if(feed != null && feed.size()>0){
            for(GroupNewsItem item : feed){
                item.setOwner(owner);
            }
        }
    }

    public void setTaskFinished() {
        // Only items already in the feed are marked. Items that addAll appends afterwards keep
        // their own flag.
        if(feed != null && feed.size()>0){
            for(GroupNewsItem item : feed){
                item.setTaskFinished(true);
            }
        }
    }
}
