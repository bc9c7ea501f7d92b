/*
 * Binds a circle tag's id and name from JSON, and offers a factory for the fixed class tag.
 */
package com.torbedor.k12.group.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CircleTag {

    @JSONField(name = "id")
    public int id;

    @JSONField(name = "name")
    public String name;

    /**
     * Builds a new instance on every call with id 1, so changing one result leaves other results
     * untouched.
     */
    public static CircleTag getClassTag() {
        CircleTag classTag = new CircleTag();
        classTag.id = 1;
        classTag.name = "班级";
        return classTag;
    }
}
