/*
 * Builds, once at class load, the fixed endpoint strings for the group feature by appending a path
 * to PluginRely.URL_BASE_PHP. JSON API endpoints keep the base URL's scheme as it is, while web
 * page addresses first pass the base through http2Https so they load over https. Some values end
 * with "?" or "=" so that callers append a query or id, and others hold %s placeholders that
 * callers fill in order, for example with String.format.
 */
package com.torbedor.k12.group.util;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;

public final class ApiUrls
{
    public final static String http2Https(String url)
    {
        if (!TextUtils.isEmpty(url) && url.startsWith("http://"))
        {
            url = url.replaceFirst("http://", "https://");
        }
        return url;
    }
    
    /**
     * Values ending in "?" expect the caller to append query parameters directly, with no leading
     * "&".
     */
    public final static String CREATE_CIRCLE_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/circle/create?";//创建圈子
    public final static String SURPLUS_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/circle/surplus";//剩余的可创建数量
    public final static String CIRCLE_DETAIL_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/circle/detail?";//圈子详情
    public final static String CIRCLE_LIST_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/circle/list";//圈子列表
    public final static String PUBLISH_FEED_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/feed/publish?";
    public final static String GROUP_ALL_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/group/all";
    public final static String GROUP_POST_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/group/post";
    public final static String CREATED_CIRCLES_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/circle/created";
    public final static String DISMISS_CIRCLE_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/circle/dismiss?";
    public final static String EDIT_CIRCLE_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/circle/edit?";
    public final static String EXIT_CIRCLE_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/circle/exit?";
    public final static String INVITE_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/invite?";
    public final static String JOIN_CIRCLE_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/circle/join?";
    public final static String ROLL_TASK_DETAIL_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/task/detail/roll";//榜单任务详情
    public final static String FEED_LIST_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/feed/getList";
    public final static String REMOVE_FEED_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/feed/remove";
    public final static String TOP_FEED_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/feed/top";
    public final static String STOP_TASK_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/task/stop";
    /**
     * Already carries a fixed act query, so extra parameters must be joined with "&" rather than
     * "?".
     */
    public final static String HAS_NEW_MESSAGE_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/group/message?act=hasNew";
    public final static String LIKE_FEED_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/feed/like";
    public final static String TASK_LIST_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/task/list";
    public final static String APPLY_LIST_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/apply/list";
    public final static String MY_APPLY_LIST_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/apply/mylist";
    public final static String APPLY_OPERATION_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/apply/operation";
    public final static String CIRCLE_SETTING_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/circle/setting";
    public final static String FEED_LICENSE_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/feed/license";
    public final static String BLOCK_MEMBER_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/member/block?";
    public final static String BAN_MEMBER_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/member/ban?";
    public final static String REMOVE_MEMBER_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/member/remove?";
    public final static String APPLY_AUTH_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/apply/auth";
    /**
     * Page addresses are forced to https, and the conversion runs on the base alone, before the
     * path is appended.
     */
    public final static String CIRCLE_PAGE_URL = ApiUrls.http2Https(PluginRely.URL_BASE_PHP) + "/zygroup/circle";
    public final static String FAMILY_URL = ApiUrls.http2Https(PluginRely.URL_BASE_PHP) + "/zygroup/family";
    /**
     * Already has a query, so extra parameters need "&".
     */
    public final static String MESSAGE_URL = ApiUrls.http2Https(PluginRely.URL_BASE_PHP) + "/zygroup/message?cbconfirm=1";
    public final static String HOMEPAGE_URL = ApiUrls.http2Https(PluginRely.URL_BASE_PHP) + "/zygroup/homepage/";
    public final static String MEMBER_LIST_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/member/list";
    public final static String UPLOAD_PIC_URL = PluginRely.URL_BASE_PHP + "/zybk/api/uploadPic";
    /**
     * Ends at "circleId=", so the circle id is concatenated straight onto the value.
     */
    public final static String BANNED_URL = ApiUrls.http2Https(PluginRely.URL_BASE_PHP) + "/zygroup/banned?circleId=";
    public final static String CIRCLE_TAGS_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/circle/tags?";
    /**
     * The two %s slots are filled in order, game id first and then circle id. For example,
     * formatting with "g1" and "c2" yields "...config?gameId=g1&circleId=c2".
     */
    public final static String GROUP_CONFIG_URL = PluginRely.URL_BASE_PHP + "/zybk/activity/group/config?gameId=%s&circleId=%s";
    public final static String MATCH_CONFIG_URL = PluginRely.URL_BASE_PHP + "/zybk/api/match/config?matchId=%s";
    public final static String POINTS_MALL_URL = ApiUrls.http2Https(PluginRely.URL_BASE_PHP) + "/zyuc/points/mall/index?source=%s";
    public final static String COIN_AMOUNT_URL = PluginRely.URL_BASE_PHP + "/zyuc/api/get/coin/amount";
    /**
     * Two %s slots, match id and then author.
     */
    public final static String MATCH_SIMPLE_URL = PluginRely.URL_BASE_PHP + "/zybk/api/match/simple?matchId=%s&author=%s";
    /**
     * Slots are the integral type and then the job id.
     */
    public final static String FINISH_TASK_URL = PluginRely.URL_BASE_PHP + "/zyuc/integral/finish/task?integralType=%s&jobId=%s";
    public final static String CLASS_RANK_URL = ApiUrls.http2Https(PluginRely.URL_BASE_PHP) + "/zyuc/reward/classRoom/rank?circleId=%s";
    public final static String ARTICLE_DETAIL_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/article/detail";
    public final static String MY_WORKS_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/group/myworks";
    public final static String DELETE_FEED_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/feed/remove";
    public final static String ARTICLE_MENU_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/article/menu?type=%s";
    public final static String ASSET_LIST_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/asset/list";
    public final static String DEFAULT_REPLY_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/group/reply/default";
}
