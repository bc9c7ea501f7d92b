/*
 * Carries a circle's details for a join code, with fastjson mapping each field to the JSON key of
 * the same name.
 */
package com.torbedor.k12.group.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 描述：加入码对象
 *
 */
public class JoinCodeBean {

    @JSONField(name = "circleName")
    public String circleName;

    @JSONField(name = "circleType")
    public int circleType;

    @JSONField(name = "owner")
    public String owner;

    @JSONField(name = "ownerName")
    public String ownerName;

    /**
     * memberCount and memberMaxCount are plain ints, so a key missing from the JSON leaves the
     * field at 0.
     */
    @JSONField(name = "memberCount")
    public int memberCount;

    @JSONField(name = "memberMaxCount")
    public int memberMaxCount;

    @JSONField(name = "circleId")
    public String circleId;

    @JSONField(name = "state")
    public int state; //0：正常 1：临时 2：非法

}
