/*
 * Adds the circle's invitation code on top of the inherited CircleBean fields.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CircleDetailBaseInfo extends CircleBean {
    @JSONField(name = "invitationCode")
    public String invitationCode; // 班级邀请码
}
