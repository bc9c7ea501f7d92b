/*
 * Holds a page of works, a total count and a day limit. Its helpers treat a null list as empty.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GroupWorksBody implements Serializable {

    @JSONField(name = "total")
    public int total;

    @JSONField(name = "limitDays")
    public int limitDays;

    /**
     * Read from feedList. The elements are NoteItem, the Note subclass that adds publish time and
     * tag name.
     */
    @JSONField(name = "feedList")
    public List<NoteItem> list;

    /**
     * 是否为空
     * list=null 或list没有数据时，为空
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    /**
     * Empties the list in place instead of replacing it, so any holder of the same list sees it
     * cleared. A null list stays null.
     */
    public void clearList() {
        if (list != null) {
            list.clear();
        }
    }
}
