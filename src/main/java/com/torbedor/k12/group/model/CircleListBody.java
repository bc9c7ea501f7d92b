/*
 * Response body for a circle list: the user's own circle, a page of circles and paging info.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.k12.group.model.bean.Page;

import java.io.Serializable;
import java.util.List;

public class CircleListBody implements Serializable {

    // 我的圈子
    @JSONField(name = "myWorld")
    public CircleBean myWorld;

    // 圈子列表
    @JSONField(name = "list")
    public List<CircleBean> circleList;

    /**
     * It has no JSONField name, so it binds to the key pageInfo by field name.
     */
    public Page pageInfo;
}
