/*
 * Holds serializable paging state: page size, current page, total pages and total records, each
 * bound by fastjson to a JSON key of the same name.
 */
package com.torbedor.k12.group.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 描述 : 分页数据
 */
public class Page implements Serializable {

    @JSONField(name = "pageSize")
    public int pageSize;

    @JSONField(name = "currentPage")
    public int currentPage;

    @JSONField(name = "totalPage")
    public int totalPage;

    /**
     * All four counts are ints, so any key missing from the JSON leaves its field at 0.
     */
    @JSONField(name = "totalRecord")
    public int totalRecord;

}
