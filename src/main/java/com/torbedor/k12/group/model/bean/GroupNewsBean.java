/*
 * Holds one page of news items with its pager and filter options from JSON, and can stamp one
 * owner onto every item in the list.
 */
package com.torbedor.k12.group.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GroupNewsBean implements Serializable {
    @JSONField(name = "list")
    public List<GroupNewsItem> list;
    @JSONField(name = "pager")
    public Page pager;
    @JSONField(name = "filter")
    public List<GroupFilter> filter;

    public void setOwner(String owner) {
        // A null or empty list is left as it is, and no item is touched.
        if(list != null && list.size()>0){
            for(GroupNewsItem item : list){
                item.setOwner(owner);
            }
        }
    }

    public static class GroupFilter implements Serializable{
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "name")
        public String name;

        public boolean isOwnerId(){
            // The check compares only the id; the type and name fields are ignored.
            return id == 2;
        }
    }
}
