/*
 * Holds one tag's name and code as parsed by fastjson, with equality based on both.
 */
package com.torbedor.k12.group.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NoteTag implements Serializable {

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "code")
    public String code;

    /**
     * Two tags are equal only when they share the same non-empty code and name. A tag with an
     * empty code or name is not equal even to itself.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof NoteTag) {
            NoteTag noteTag = (NoteTag) o;
            return !TextUtils.isEmpty(code) && code.equals(noteTag.code)
                            && !TextUtils.isEmpty(name) && name.equals(noteTag.name);
        }
        return false;
    }
}
