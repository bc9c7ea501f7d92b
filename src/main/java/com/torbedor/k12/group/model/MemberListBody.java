/*
 * Holds a member list page for one circle: the circle info, the members, the owner as a separate
 * entry, and paging info.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.k12.group.model.bean.Page;

import java.util.List;

public class MemberListBody {

    // 书友圈信息
    @JSONField(name = "circleInfo")
    public CircleBean circleInfo;

    @JSONField(name = "memberList")
    public List<CircleMember> memberList;

    // 圈主
    @JSONField(name = "owner")
    public CircleMember owner;

    /**
     * It has no JSONField name, so it binds to the key pageInfo by field name.
     */
    public Page pageInfo;

}
