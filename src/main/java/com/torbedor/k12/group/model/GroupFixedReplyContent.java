/*
 * Holds a list of fixed reply texts with their ids, and a quota of free and total counts.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GroupFixedReplyContent {

    @JSONField(name = "list")
    public List<Content> list;

    @JSONField(name = "quota")
    public Quota quota;

    public static class Content {

        @JSONField(name = "content")
        public String content;

        @JSONField(name = "id")
        public String id;
    }

    public static class Quota {

        @JSONField(name = "free")
        public int free;

        /**
         * Reads the JSON key tool into the field total. If the response uses another key, this
         * stays 0.
         */
        @JSONField(name = "tool")
        public int total;
    }

}
