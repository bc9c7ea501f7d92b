/*
 * Holds entry configuration: the circle to publish to, plus hint, topic and tips text. Its getters
 * fall back to an empty string when the nested object is missing.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class EntriesConfig {

    @JSONField(name = "circleInfo")
    public CircleBean circleInfo;

    @JSONField(name = "text")
    public EntriesConfigInfo configs;

    /**
     * Returns "" only when configs is null. If configs exists but hint is absent, null is
     * returned, and the topic and circle-name getters behave the same way.
     */
    public String getEntriesHint() {
        return configs == null ? "" : configs.hint;
    }

    public String getEntriesTopic() {
        return configs == null ? "" : configs.topic;
    }

    public String getCircleName() {
        return circleInfo == null ? "" : circleInfo.circleName;
    }

    public static class EntriesConfigInfo {

        @JSONField(name = "hint")
        public String hint;

        @JSONField(name = "topic")
        public String topic;

        /**
         * A nested object, also under a key named text, one level below the outer text key that
         * fills configs.
         */
        @JSONField(name = "text")
        public EntriesConfigTips text;
    }

    public static class EntriesConfigTips {

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "content")
        public List<String> content;
    }
}
