/*
 * fastjson model pairing an invitation code and member cap with nested share text and link.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;

// 圈子邀请码信息（返回的分享信息）
public class CircleInvitationInfo {
    @JSONField(name = "invitationCode")
    public String invitationCode;
    @JSONField(name = "memberMaxCount")
    public int memberMaxCount;
    @JSONField(name = "share")
    public ShareInfo shareInfo;
    /**
     * As a non-static inner class, each ShareInfo belongs to an enclosing CircleInvitationInfo
     * instance; it takes the description, title and url under share.
     */
    public class ShareInfo{
        @JSONField(name = "description")
        public String description;
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "url")
        public String url;
    }
}
