/*
 * Holds paging totals along with a start and size, where Page uses currentPage and pageSize, all
 * bound from JSON by fastjson.
 */
package com.torbedor.k12.group.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class LimitPage {

    @JSONField(name = "size")
    public int size;

    @JSONField(name = "start")
    public int start;

    @JSONField(name = "totalPage")
    public int totalPage;

    @JSONField(name = "totalRecord")
    public int totalRecord;
}
