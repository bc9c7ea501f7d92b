/*
 * Splits tags by note kind: the key ac fills the article tags and pic fills the picture tags.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GroupNoteTag implements Serializable{

    @JSONField(name = "ac")
    public List<NoteTag> articleTags;

    @JSONField(name = "pic")
    public List<NoteTag> picTags;

}
