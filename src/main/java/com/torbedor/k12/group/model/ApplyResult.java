/*
 * Plain holder that fastjson fills from the result and status keys; errorMsg, lacking an
 * annotation, maps by its own name.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ApplyResult {
    @JSONField(name = "result")
    public int result;
    @JSONField(name = "status")
    public int status;
    public String errorMsg;
}
