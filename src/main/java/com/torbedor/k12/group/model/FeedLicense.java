/*
 * Serializable fastjson holder for a title and its body text under the content key.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FeedLicense implements Serializable {
    @JSONField(name = "content")
    public String content;
    @JSONField(name = "title")
    public String title;
}
