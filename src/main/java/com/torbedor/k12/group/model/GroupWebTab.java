/*
 * Holds the name and url of one web tab, read from the keys name and url.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;

public class GroupWebTab {
    @JSONField(name = "name")
    public String name;

    @JSONField(name = "url")
    public String url;

}
