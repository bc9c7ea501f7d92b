package com.torbedor.k12.group.model;

/**
 * Plain holder with no JSON annotations. showErrorPoster starts true unless a caller turns it off.
 */
public class ShareBean {
    /**
     * 书圈信息
     */
    public String circleInfo;
    /**
     * 诱导分享专属字段 title
     */
    public String title;
    /**
     * 诱导分享专属字段 说书人
     */
    public String speaker;
    /**
     * 诱导分享专属字段 摘要
     */
    public String summary;

    /**
     * shareType 分享类型，微信好友，链接，邮件。。。
     */
    public String shareType;

    /**
     * 诱导分享专属字段 attractType：诱导分享的类型
     */
    public String attractType;

    /**
     * 诱导分享专属字段 活动位置
     */
    public String attractPos;

    /**
     * 诱导分享专属字段 分享内容的链接地址
     */
    public String url;
    // 分享图片链接地址
    public String picUrl;
    /**
     * 类型
     */
    public String type;
    /**
     * 是否显示分享失败提示
     */
    public boolean showErrorPoster = true;

    /**
     * Kept apart from picUrl. Both default to null.
     */
    public String posterUrl;
}
