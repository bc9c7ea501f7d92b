/*
 * Response after an entry is submitted: the id of the new work, a deprecated url, and an optional
 * dialog. The dialog holds button text, a target url, a title, content and share data, and the
 * share data carries a title, description, link, image url and poster url.
 */
package com.torbedor.k12.group.model;

import com.alibaba.fastjson.annotation.JSONField;

public class PublishEntriesSuccessBody {

    // 活动URL
    @Deprecated
    @JSONField(name = "url")
    public String url;

    // 刚投稿的作品ID
    @JSONField(name = "id")
    public long id;

    /**
     * Read from the key publishSDialog. It stays null when the response has no dialog.
     */
    @JSONField(name = "publishSDialog")
    public PublishEntriesDialogBean publishSDialog;

    public static class PublishEntriesDialogBean {
        //分享内容体
        @JSONField(name = "share")
        public ShareInfo share;
        //按钮文案
        @JSONField(name = "buttonText")
        public String buttonText;
        //购买页URL
        @JSONField(name = "url")
        public String url;
        //标题
        @JSONField(name = "title")
        public String title;
        //描述文案
        @JSONField(name = "content")
        public String content;
    }


    /**
     * Share payload. The image comes from the snake_case key img_url, while the poster key
     * posterUrl is camelCase.
     */
    public static class ShareInfo {
        //	分享标题
        @JSONField(name = "title")
        public String title;

        //分享描述
        @JSONField(name = "desc")
        public String desc;

        //分享链接
        @JSONField(name = "link")
        public String link;

        //分享图片
        @JSONField(name = "img_url")
        public String imgUrl;

        @JSONField(name = "posterUrl")
        public String posterUrl;
    }

}
