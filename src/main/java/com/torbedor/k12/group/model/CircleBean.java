/*
 * Describes one circle as parsed by fastjson: its owner, background, tag, member counts and a
 * group flag. Two helpers turn raw fields into values that are easier to use. isGroup reads the
 * int flag as a boolean, and getRemark never returns null. It is Serializable and is nested in the
 * circle list, member list and entry configuration bodies.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CircleBean implements Serializable {

    // 书友圈id
    @JSONField(name = "circleId")
    public String circleId;

    // 圈子名字
    @JSONField(name = "circleName")
    public String circleName;
    // 圈主
    @JSONField(name = "owner")
    public String owner;
    // 圈主名字
    @JSONField(name = "ownerName")
    public String ownerName;
    // 状态
    @JSONField(name = "state")
    public int state;

    /**
     * Background opacity from backAlpha. No range is checked here, and it stays 0 when the key is
     * absent.
     */
    @JSONField(name = "backAlpha")
    public float backAlpha;

    // 背景颜色
    @JSONField(name = "backColor")
    public String backColor;

    // 背景图片
    @JSONField(name = "backImage")
    public String backImage;

    // 圈子类型
    @JSONField(name = "circleType")
    public int circleType;

    // 标签id
    @JSONField(name = "tag")
    public int tag;
    // 标签名称
    @JSONField(name = "tagName")
    public String tagName;
    // 最大人数
    @JSONField(name = "memberMaxCount")
    public int memberMaxCount;
    // 成员数
    @JSONField(name = "memberCount")
    public int memberCount;
    // 成员总数
    @JSONField(name = "memberTotal")
    public int memberTotal;
    // 备注
    @JSONField(name = "remark")
    public String remark;
    // 是否为群 1是 0不是
    @JSONField(name = "isGroup")
    public int isGroup;
    // 头像
    @JSONField(name = "avatar")
    public String avatar;
    // 创建时间
    @JSONField(name = "createTime")
    public long createTime;

    // 标签分类
    @JSONField(name = "tags")
    public List<NoteTag> tags;

    /**
     * True only when the flag is 1. Any other value, including the default 0 for a missing key,
     * counts as not a group.
     */
    public boolean isGroup() {
        return isGroup == 1;
    }

    /**
     * Returns an empty string instead of null, so callers can use the remark without a null check.
     */
    public String getRemark() {
        return remark == null ? "" : remark;
    }
}
