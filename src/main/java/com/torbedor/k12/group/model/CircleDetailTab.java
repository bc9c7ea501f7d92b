package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One entry of CircleDetail.tabs (动态，书架，阅读任务等). Fields are null when their keys are
 * missing.
 */
public class CircleDetailTab implements Serializable {
    @JSONField(name = "name")
    public String name; // tab 名称
    @JSONField(name = "pic")
    public String pic; // tab 图标地址
    @JSONField(name = "url")
    public String url; // 点击跳转地址
}
