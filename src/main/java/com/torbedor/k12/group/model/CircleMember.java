/*
 * One circle member as parsed by fastjson, with int codes for mute, block, role and account state;
 * each boolean helper compares one of those codes with 1.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CircleMember {
    @JSONField(name = "avatar")
    public String avatar;
    @JSONField(name = "isBan")
    public int isBan; // 是否禁言（1为禁言）
    @JSONField(name = "isBlock")
    public int isBlock; // 是否屏蔽了我（1为屏蔽了我）
    @JSONField(name = "jumpUrl")
    public String jumpUrl; // 用户页地址
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "role")
    public int role; // 成员角色2参加 1管理员
    @JSONField(name = "state")
    public int state; // 状态 1正常 2已注销
    @JSONField(name = "usr")
    public String usr;

    /**
     * True only for role 1, the administrator code in the role comment; 2 or any other value gives
     * false.
     */
    public boolean isOwner(){
        return role == 1;
    }

    public boolean isBlocked(){
        return isBlock == 1;
    }
    public boolean isBaned(){
        return isBan == 1;
    }

}
