/*
 * Holds one circle post parsed from JSON by the fastjson field names, plus view-side state
 * (show-all expansion, task completion, circle owner) that is set locally through setters.
 * getStyleName picks a layout from the post type and image count. Like and top flags are kept as
 * 0/1 ints, with helpers to read them as booleans and to compute the toggled value to request.
 * Ownership checks compare user names: isMySelf against the logged-in user, isUserOwner against
 * the owner supplied through setOwner.
 */
package com.torbedor.k12.group.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.util.GroupUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * GroupNews,即圈子消息数据 装饰类
 */
public class GroupNewsItem implements HolderBean, Serializable {

    @JSONField(name = "content")
    public Content content;
    @JSONField(name = "createTime")
    public String createTime;
    @JSONField(name = "haveImg")
    public int haveImg;
    @JSONField(name = "id")
    public int id;
    @JSONField(name = "circleId")
    public String circleId;    //圈子ID
    @JSONField(name = "isLike")    //当前用户是否已点过赞
    public int isLike;
    @JSONField(name = "type")    // 1 图文消息, 2 书籍推荐
    public int type;
    @JSONField(name = "top")    // 1 置顶, 0 不置顶
    public int top;
    @JSONField(name = "updateTime")
    public String updateTime;
    @JSONField(name = "usr")    //作者
    public String usr;
    @JSONField(name = "userInfo")
    public UsrInfo userInfo;
    @JSONField(name = "likeUsrs")    //点赞的用户名列表
    public List<String> likeUsrs;
    @JSONField(name = "state")
    public int state;
    @JSONField(name = "viewCount")
    public String viewCount;
    @JSONField(name = "senderType")
    public int senderType;

    @JSONField(name = "isGroup")
    public int isGroup;

    // 任务完成程度
    private boolean mIsTaskFinished = false;

    @JSONField(name = "orderTime")
    public String orderTime;

    @JSONField(name = "taskId")
    public String taskId;

    /**
     * Expanded state kept locally via setShowAll; mOwner holds the circle owner's user name from
     * setOwner and stays empty until then.
     */
    private boolean mShowAll = false;
    private String mOwner = "";

    public static final int TYPE_PIC_TXT = 1;
    public static final int TYPE_BOOK_RECOMMEND = 2;

    public static class Content implements Serializable {
        @JSONField(name = "author")
        public String author;
        @JSONField(name = "bookDescription")
        public String bookDescription;
        @JSONField(name = "bookId")
        public String bookId;
        @JSONField(name = "bookName")
        public String bookName;
        @JSONField(name = "chapterCount")
        public int chapterCount;    //章节数
        @JSONField(name = "bookType")
        public int bookType;
        @JSONField(name = "content")
        public String content;
        @JSONField(name = "img")
        public List<String> img;
        @JSONField(name = "pic")
        public String pic;
        @JSONField(name = "thumb")
        public List<String> thumb;
        @JSONField(name = "speaker")
        public String speaker;
        @JSONField(name = "url")
        public String url;
    }


    @Override
    public void setShowAll(boolean showAll) {
        this.mShowAll = showAll;
    }

    public boolean showAll() {
        return mShowAll;
    }

    public boolean isMySelf() {
        // True only when both the post author and the logged-in user name are non-empty and equal;
        // a missing login name never matches.
        return !TextUtils.isEmpty(usr) && !TextUtils.isEmpty(PluginRely.getUserName()) && usr.equals(PluginRely.getUserName());
    }

    public void setOwner(String owner) {
        this.mOwner = owner;
    }

    public boolean isMeOwner() {
        return GroupUtil.isOwner(mOwner);
    }

    public boolean isUserOwner() {
        // Compares the author with the owner given through setOwner; false while either is empty,
        // e.g. before setOwner is called.
        return !TextUtils.isEmpty(mOwner) && !TextUtils.isEmpty(usr) && usr.equals(mOwner);
    }

    /**
     * Updates the flag and the local name list together so the view can refresh without reloading.
     * The name added or removed is the user's nickname; a like appends it to the end without
     * checking for duplicates, and an unlike removes only the first matching entry.
     */
    public void setLiked(boolean like) {
        isLike = like ? 1 : 0;
        String name = K12Rely.getNickName();
        if (likeUsrs == null) {
            likeUsrs = new ArrayList<>();
        }
        if (like) {
            likeUsrs.add(likeUsrs.size(), name);
        } else {
            if (likeUsrs.contains(name)) {
                likeUsrs.remove(name);
            }
        }
    }

    public boolean isLiked() {
        return isLike == 1;
    }

    public int getTargetLike() {
        // Gives the flag value to request next: 0 yields 1, and any other value, not just 1,
        // yields 0. getTargetTop follows the same rule for top.
        return isLike == 0 ? 1 : 0;
    }

    public int getTargetTop() {
        return top == 0 ? 1 : 0;
    }

    @Override
    public String getStyleName() {
        // Book recommendations (type 2) get their own layout. Every other type, including 1, uses
        // the multi-picture style only when content has more than one image, so null content, a
        // null list or a single image all fall to the one-picture style.
        String styleTypeName;
        switch (type) {
            case TYPE_BOOK_RECOMMEND:
                styleTypeName = "Style_CIRCLE_RECOMMEND_BOOK";
                break;
            default:
                if (content != null && content.img != null && content.img.size() > 1) {
                    styleTypeName = "STYLE_CIRCLE_NEWS_MORE_PIC";
                } else {
                    styleTypeName = "STYLE_CIRCLE_NEWS_ONE_PIC";
                }
                break;
        }
        return styleTypeName;
    }

    //是否置顶
    public boolean isPinedTop() {
        return top == 1;
    }

    public void setPinedTop(boolean pinedTop) {
        this.top = pinedTop ? 1 : 0;
    }

    public String getReadCount() {
        // Prefixes the count label; a null or empty viewCount shows as 0, giving 阅读量0.
        return new StringBuilder().append("阅读量").append(TextUtils.isEmpty(viewCount) ? "0" : viewCount).toString();
    }

    public String getLikedPersons() {
        // Joins liked names with the 、 separator, e.g. names A, B and C give A、B、C and a single
        // name gives just A; a null or empty list gives an empty string.
        String likeNamesStr = "";

        if (likeUsrs != null && likeUsrs.size() != 0) {
            int length = likeUsrs.size();
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < length; i++) {
                sb.append(likeUsrs.get(i));
                if (length > 1 && i != length - 1) { // 超过一个点赞才需要连接符
                    sb.append("、");
                }
            }
            likeNamesStr = sb.toString();
        }
        return likeNamesStr;
    }

    public void setTaskFinished(boolean isFinished) {
        this.mIsTaskFinished = isFinished;
    }

    public boolean isTaskFinished() {
        return this.mIsTaskFinished;
    }

    public boolean isGroup() {
        // Only the value 1 counts as a group; 0 or any other value is false.
        return isGroup == 1;
    }

}
