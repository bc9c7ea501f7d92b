/*
 * Holds a circle's join policy as a single integer that fastjson reads and writes under the key
 * joinType, with the allowed values given as constants.
 */
package com.torbedor.k12.group.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 描述 : 入圈时需要的json数据
 */
public class CircleJoinType implements Serializable {

    public static final String TAG = CircleJoinType.class.getSimpleName();

    //接受密码加入圈子
    public static final int JOIN_TYPE_ACCEPT_ALL = 1;

    //审核加入俱乐部
    public static final int JOIN_TYPE_NEED_APPLY = 2;

    //拒绝密码和申请加入圈子，只能通过加入码加入俱乐部
    public static final int JOIN_TYPE_REFUSED_ALL = 3;

    /**
     * Starts at JOIN_TYPE_ACCEPT_ALL (1), so a bean whose policy is never assigned reads as open
     * to all.
     */
    @JSONField(name = "joinType")
    public int joinType = JOIN_TYPE_ACCEPT_ALL;

}
