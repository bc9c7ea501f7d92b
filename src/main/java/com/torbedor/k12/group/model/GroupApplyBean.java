/*
 * Holds one group join application, with each field bound to a JSON key through fastjson, and
 * turns its result code into one of two sets of display labels.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GroupApplyBean implements Serializable {
    @JSONField(name = "applyId")
    public String applyId;
    @JSONField(name = "applyTime")
    public String applyTime;
    @JSONField(name = "applyTimeRaw")
    public long applyTimeRaw;
    @JSONField(name = "applyUser")
    public String applyUser;
    @JSONField(name = "applyUserNick")
    public String applyUserNick;
    @JSONField(name = "applyUserAvatar")
    public String applyUserAvatar;
    @JSONField(name = "acceptUser")
    public String acceptUser;
    @JSONField(name = "acceptUserNick")
    public String acceptUserNick;
    @JSONField(name = "acceptUserAvatar")
    public String acceptUserAvatar;
    @JSONField(name = "classId")
    public String classId;
    @JSONField(name = "className")
    public String className;
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "result")
    public int result;// 2 已通过 3 被拒绝 4 已失效

    /**
     * Checks result against 4, 3 and 2 in turn. Any other value gives 待验证, and that includes 0
     * when the JSON carried no result key. The status field plays no part in this choice.
     */
    public String getDesForResultMyApply() {
        if (result == 4) {
            return "已失效";
        } else if (result == 3) {
            return "被拒绝";
        } else if (result == 2) {
            return "已通过";
        } else {
            return "待验证";
        }
    }

    /**
     * Uses the same codes as getDesForResultMyApply, but 3 gives 已拒绝 and 2 gives 已同意.
     */
    public String getDesForResultOtherApply() {
        if (result == 4) {
            return "已失效";
        } else if (result == 3) {
            return "已拒绝";
        } else if (result == 2) {
            return "已同意";
        } else {
            return "待验证";
        }
    }
}
