/*
 * Serializable flag that fastjson reads from the applyAuth key, starting out as 1.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CircleApplyAuth implements Serializable {
    public static final String TAG = CircleApplyAuth.class.getSimpleName();
    @JSONField(name = "applyAuth")
    public int applyAuth = 1;

    /**
     * Only the value 1 counts; because the field starts at 1, a response without applyAuth still
     * yields true.
     */
    public boolean isHaveApplyAuth() {
        return applyAuth == 1;
    }
}
