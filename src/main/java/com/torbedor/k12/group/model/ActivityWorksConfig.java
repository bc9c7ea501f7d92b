/*
 * Holds an activity's submission settings, parsed by fastjson from JSON keys that sometimes differ
 * from the field names, such as submitType into noteType and title into activityName. It is
 * Serializable, and Note keeps one as its activity configuration.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ActivityWorksConfig implements Serializable {

    /**
     * 禁止下载图片，可修改
     */
    public static final int DIS_DOWNLOAD_PIC_STYLE_DISABLE_CAN_MODIFY = 1;
    /**
     * 禁止下载图片，不可修改
     */
    public static final int DIS_DOWNLOAD_PIC_STYLE_DISABLE_CANNOT_MODIFY = 2;
    /**
     * 普通
     */
    public static final int DIS_DOWNLOAD_PIC_STYLE_NORMAL = 0;

    // 投稿类型 1:文章  2:图片
    @JSONField(name = "submitType")
    public int noteType = 2;

    /**
     * Compare this with the DIS_DOWNLOAD_PIC_STYLE_* constants. It stays 0, the normal style, when
     * the key is absent.
     */
    @JSONField(name = "disableDownloadPic")
    public int disableDownloadPicType;


    // 话题
    @JSONField(name = "topic")
    public String topic;

    // 发布到的书友圈ID
    @JSONField(name = "circleId")
    public String circleId;

    // 发布到的书友圈名字
    @JSONField(name = "circleName")
    public String circleName;

    // 活动名称
    @JSONField(name = "title")
    public String activityName;

    /**
     * Requirement text read from the key demand and stored under the name tips.
     */
    @JSONField(name = "demand")
    public String tips;


    @JSONField(name = "tags")
    public List<NoteTag> tags;

    // 系列
    @JSONField(name = "series")
    public int series;

    /**
     * Only the value 1 shows the series option. 0, 2 or any other value returns false.
     */
    public boolean isShowSeries() {
        return series == 1;
    }

}
