/*
 * Builds request URLs and form bodies for circle operations and sends each through PluginRely,
 * paired with a listener that parses the JSON reply and reports to the caller's FetchCallback.
 * Reads name a cache mode, NET_ONLY or CACHE_THEN_NET, and some add a cache listener that is
 * handed the stored reply. Creating and editing a circle are url-encoded POSTs; the rest are GETs
 * with query strings, and all but getGroupWebTabList pass through appendURLParam or
 * GroupUtil.fetch. Static state throttles the unread-message poll and holds per-URL fetch times
 * for getTribeList.
 */
package com.torbedor.k12.group.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.ActivityWorksConfig;
import com.torbedor.k12.group.model.ApplyResult;
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.model.CircleApplyAuth;
import com.torbedor.k12.group.model.CircleDetail;
import com.torbedor.k12.group.model.CircleInvitationInfo;
import com.torbedor.k12.group.model.CircleListBody;
import com.torbedor.k12.group.model.FeedLicense;
import com.torbedor.k12.group.model.GroupApplyListBody;
import com.torbedor.k12.group.model.GroupAssert;
import com.torbedor.k12.group.model.GroupFixedReplyContent;
import com.torbedor.k12.group.model.GroupWebTab;
import com.torbedor.k12.group.model.bean.CircleJoinType;
import com.torbedor.k12.group.model.bean.CircleTag;
import com.torbedor.k12.group.model.bean.GroupNewsBean;
import com.torbedor.k12.group.model.bean.GroupTaskDetail;
import com.torbedor.k12.group.model.bean.JoinCodeBean;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CircleApi {
    /**
     * Set to true before an unread-count request goes out; while it stays true, requestNewMsgNum
     * sends nothing.
     */
    static volatile boolean requestingNewMsg;
    /**
     * Compared against SystemClock.uptimeMillis, so it must hold an uptime value, not wall-clock
     * time; 0 lets the next call through.
     */
    static volatile long lastNewMsgTime;
    /**
     * Keyed by the full request URL with its appended params; getTribeList reads it to pick a
     * cache mode, and an absent URL counts as never fetched.
     */
    static Map<String, Long> lastFetchTimes = new HashMap<>();

    /**
     * Polls for new messages since the last clear timestamp, skipping the call when not logged in
     * or while the request flag is set, and, unless immediately is true, waiting three minutes
     * between polls.
     */
    public static void requestNewMsgNum(boolean immediately) {
        // Returns without any request when the host reports a version code of 14080453 or higher.
        if (K12Rely.getVersionCode() >= 14080453) return;
        if (!PluginRely.isLoginSuccess() || requestingNewMsg) return;
        long now = SystemClock.uptimeMillis();
        // Example: last poll at uptime 100000 ms and now 250000 ms gives 150000, under 180000, so
        // nothing is sent unless immediately is true; at 280000 ms the gap is 180000 and the
        // request goes out.
        if (immediately || lastNewMsgTime == 0 || (now - lastNewMsgTime >= 180 * 1000)) {
            // Set before sending, so a second call made meanwhile returns at the check above.
            requestingNewMsg = true;
            String lastClearTimeStamp = GroupUtil.getLastClearTimeStamp();
            String url = PluginRely.appendURLParam(ApiUrls.HAS_NEW_MESSAGE_URL + "&timestamp=" + lastClearTimeStamp);
            UnreadCountListener listener = new UnreadCountListener();
            // NET_ONLY with a null cache listener: only the network reply reaches
            // UnreadCountListener.
            PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
        }
    }

    /**
     * Fetches a count from the surplus endpoint, network only, and reports it as an Integer.
     */
    public static void loadCircleSurplus(FetchCallback<Integer> callback) {
        String url = PluginRely.appendURLParam(ApiUrls.SURPLUS_URL);
        SurplusCountListener listener = new SurplusCountListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    /**
     * Sends name, tag and remark as a url-encoded POST body; CircleIdListener reports the new
     * circle's id as a String. An exception while building or sending is only printed, and the
     * callback is not called from here.
     */
    public static void createCircle(FetchCallback<String> callback, String circleName, int tag, String remark) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("circleName", circleName);
        params.put("tag", tag + "");
        // A null remark is sent as an empty string, as editCircle does.
        params.put("remark", remark == null ? "" : remark);
        CircleIdListener listener = new CircleIdListener(callback);
        try {
            PluginRely.postUrlString(false, PluginRely.appendURLParam(ApiUrls.CREATE_CIRCLE_URL), listener, null,
                    GroupUtil.getUrledParamStr2(params, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getCircleDetail(FetchCallback<CircleDetail> callback, String circleId, boolean clearCache) {
        getCircleDetail(callback, circleId, clearCache, false);
    }

    /**
     * filterTask is sent as 1 or 0. clearCache drops the cache listener, so no cached reply is
     * handed to this code and only the network reply reaches CircleDetailListener.
     */
    public static void getCircleDetail(FetchCallback<CircleDetail> callback, String circleId, boolean clearCache, boolean filterTask) {
        String url = PluginRely.appendURLParam(ApiUrls.CIRCLE_DETAIL_URL + "&filterTask=" + (filterTask ? "1" : "0") + "&circleId=" + circleId);
        CircleDetailListener listener = new CircleDetailListener(callback);
        CircleDetailCacheListener cacheListener = clearCache ? null : new CircleDetailCacheListener(callback);
        PluginRely.getUrlString(CacheMode.CACHE_THEN_NET.getRequstType(), url, listener, cacheListener);
    }

    public static void getMyCreatedCircleList(FetchCallback<CircleListBody> callback) {
        String url = PluginRely.appendURLParam(ApiUrls.CREATED_CIRCLES_URL);
        CircleListListener listener = new CircleListListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    /**
     * page and size go into the query; no cache listener is passed, so despite CACHE_THEN_NET this
     * code sees only what reaches CircleListPagerListener.
     */
    public static void getCircleList(FetchCallback<CircleListBody> callback, int page, int size) {
        String url = PluginRely.appendURLParam(ApiUrls.CIRCLE_LIST_URL + "?withGroup=1&page=" + page + "&pageSize=" + size);
        CircleListPagerListener listener = new CircleListPagerListener(callback);
        PluginRely.getUrlString(CacheMode.CACHE_THEN_NET.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    /**
     * The result goes through StringResultListener; the raw FetchCallback declares no result type.
     */
    public static void dismissCircle(FetchCallback callback, String circleId) {
        String url = PluginRely.appendURLParam(ApiUrls.DISMISS_CIRCLE_URL + "&circleId=" + circleId);
        StringResultListener listener = new StringResultListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    /**
     * Same POST shape as createCircle but reported through StringResultAckListener;
     * TextUtils.isEmpty turns both null and empty remarks into an empty string.
     */
    public static void editCircle(FetchCallback callback, String circleId, String name, int tagId, String remark) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("circleId", circleId);
        params.put("tag", tagId + "");
        params.put("circleName", name);
        params.put("remark", TextUtils.isEmpty(remark) ? "" : remark);
        StringResultAckListener listener = new StringResultAckListener(callback);
        try {
            PluginRely.postUrlString(false, PluginRely.appendURLParam(ApiUrls.EDIT_CIRCLE_URL), listener, null,
                    GroupUtil.getUrledParamStr2(params, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaving a circle reports through StringSuccessListener, network only.
     */
    public static void quitCircle(FetchCallback callback, String circleId) {
        String url = PluginRely.appendURLParam(ApiUrls.EXIT_CIRCLE_URL + "&circleId=" + circleId);
        StringSuccessListener listener = new StringSuccessListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    public static void getCircleCode(FetchCallback<CircleInvitationInfo> callback, String circleId) {
        String url = PluginRely.appendURLParam(ApiUrls.INVITE_URL + "&circleId=" + circleId);
        CircleInvitationListener listener = new CircleInvitationListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    /**
     * The invite code goes straight into the query string; JoinCodeListener reports a
     * JoinCodeBean.
     */
    public static void joinCircle(FetchCallback<JoinCodeBean> callback, String joinCode) {
        String url = PluginRely.appendURLParam(ApiUrls.JOIN_CIRCLE_URL + "&inviteCode=" + joinCode);
        JoinCodeListener listener = new JoinCodeListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    /**
     * Builds the feed-list query from circle id, type, maxId, orderTime and pageSize in that
     * order.
     */
    public static void fetchNewsList(FetchCallback<GroupNewsBean> callback, String tribeId, int type, int maxId, String orderTime, int pageSize, boolean clearCache) {
        StringBuilder sb = new StringBuilder(ApiUrls.FEED_LIST_URL);
        sb.append("?circleId=").append(tribeId);
        sb.append("&type=").append(type);
        sb.append("&maxId=").append(maxId);
        sb.append("&orderTime=").append(orderTime);
        sb.append("&pageSize=").append(pageSize);
        GroupNewsListener listener = new GroupNewsListener(callback);
        // Cached data is offered only for type 0 with maxId 0 and clearCache false. Example: type
        // 0, maxId 0, clearCache false gets a cache listener; maxId 57 or type 1 gets null and
        // only the network reply.
        GroupNewsCacheListener cacheListener = (type == 0 && maxId == 0 && !clearCache) ? new GroupNewsCacheListener(callback) : null;
        PluginRely.getUrlString(CacheMode.CACHE_THEN_NET.getRequstType(), PluginRely.appendURLParam(sb.toString()), listener, cacheListener);
    }

    public static void loadTagList(FetchCallback<List<CircleTag>> callback) {
        String url = PluginRely.appendURLParam(ApiUrls.CIRCLE_TAGS_URL);
        CircleTagListListener listener = new CircleTagListListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    public static void fetchTaskDetail(FetchCallback<GroupTaskDetail> callback, String taskId, int maxId, String orderTime, int pageSize, boolean clearCache, boolean forceNet) {
        StringBuilder sb = new StringBuilder(ApiUrls.ROLL_TASK_DETAIL_URL);
        sb.append("?taskId=").append(taskId);
        sb.append("&maxId=").append(maxId);
        sb.append("&orderTime=").append(orderTime);
        sb.append("&pageSize=").append(pageSize);
        GroupTaskDetailListener listener = new GroupTaskDetailListener(callback);
        // Cache is offered only when both clearCache and forceNet are false; either flag alone
        // leaves just the network reply.
        GroupTaskDetailCacheListener cacheListener = (!clearCache && !forceNet) ? new GroupTaskDetailCacheListener(callback) : null;
        PluginRely.getUrlString(CacheMode.CACHE_THEN_NET.getRequstType(), PluginRely.appendURLParam(sb.toString()), listener, cacheListener);
    }

    /**
     * Sends circleId and taskId as GET params, network only.
     */
    public static void finishTask(FetchCallback<String> callback, String circleId, String taskId) {
        String url = PluginRely.appendURLParam(ApiUrls.STOP_TASK_URL + "?circleId=" + circleId + "&taskId=" + taskId);
        StringSuccessLogListener listener = new StringSuccessLogListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    public static void removeMessage(FetchCallback<String> callback, String circleId, int id) {
        String url = PluginRely.appendURLParam(ApiUrls.REMOVE_FEED_URL + "?circleId=" + circleId + "&id=" + id);
        StringSuccessLogAltListener listener = new StringSuccessLogAltListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    /**
     * option is sent as type, and the feed id also goes to IntResultListener with the callback.
     */
    public static void stickMessageTop(FetchCallback<Integer> callback, String circleId, int id, int option) {
        String url = PluginRely.appendURLParam(ApiUrls.TOP_FEED_URL + "?circleId=" + circleId + "&id=" + id + "&type=" + option);
        IntResultListener listener = new IntResultListener(callback, id);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    /**
     * option is sent as like, and the feed id also goes to IntResultAltListener.
     */
    public static void doLikeMessage(FetchCallback<Integer> callback, String circleId, int id, int option) {
        String url = PluginRely.appendURLParam(ApiUrls.LIKE_FEED_URL + "?id=" + id + "&like=" + option + "&circleId=" + circleId);
        IntResultAltListener listener = new IntResultAltListener(callback, id);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    /**
     * Reads the join type with act=get on the setting endpoint; setCircleJoinType writes it with
     * act=set and joinType on the same endpoint.
     */
    public static void loadCircleJoinType(FetchCallback<CircleJoinType> callback, String circleId) {
        String url = PluginRely.appendURLParam(ApiUrls.CIRCLE_SETTING_URL + "?act=get&circleId=" + circleId);
        CircleJoinTypeListener listener = new CircleJoinTypeListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    public static void setCircleJoinType(FetchCallback<CircleJoinType> callback, String circleId, int type) {
        String url = PluginRely.appendURLParam(ApiUrls.CIRCLE_SETTING_URL + "?act=set&circleId=" + circleId + "&joinType=" + type);
        CircleJoinTypeRetryListener listener = new CircleJoinTypeRetryListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    /**
     * offsetTime and size page through the list; the user's own applications and others'
     * applications use different endpoints and listeners.
     */
    public static void loadMyApplyList(FetchCallback<GroupApplyListBody> callback, String offsetTime, int size) {
        String url = PluginRely.appendURLParam(ApiUrls.MY_APPLY_LIST_URL + "?offsetTime=" + offsetTime + "&size=" + size);
        GroupApplyListListener listener = new GroupApplyListListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    public static void loadOtherApplyList(FetchCallback<GroupApplyListBody> callback, String offsetTime, int size) {
        String url = PluginRely.appendURLParam(ApiUrls.APPLY_LIST_URL + "?offsetTime=" + offsetTime + "&size=" + size);
        GroupApplyListRetryListener listener = new GroupApplyListRetryListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    /**
     * isProblem is sent as isGroup=1 or isGroup=0.
     */
    public static void loadFeedLicense(FetchCallback<FeedLicense> callback, boolean isProblem) {
        String url = PluginRely.appendURLParam(ApiUrls.FEED_LICENSE_URL + "?isGroup=" + (isProblem ? 1 : 0));
        FeedLicenseListener listener = new FeedLicenseListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    /**
     * Always passes a cache listener with CACHE_THEN_NET; the StringBuilder holds only the base
     * URL.
     */
    public static void fetchGroupAuthAndHaveCreatedGroup(FetchCallback<CircleApplyAuth> callback) {
        StringBuilder builder = new StringBuilder(ApiUrls.APPLY_AUTH_URL);
        CircleApplyAuthListener listener = new CircleApplyAuthListener(callback);
        CircleApplyAuthCacheListener cacheListener = new CircleApplyAuthCacheListener(callback);
        PluginRely.getUrlString(CacheMode.CACHE_THEN_NET.getRequstType(),
                PluginRely.appendURLParam(builder.toString()), listener, cacheListener);
    }

    /**
     * agree selects act=allow or act=reject; unionId is sent as applyId.
     */
    public static void dealApplyRequest(FetchCallback<ApplyResult> callback, String unionId, boolean agree) {
        String url = PluginRely.appendURLParam(ApiUrls.APPLY_OPERATION_URL + "?act=" + (agree ? "allow" : "reject") + "&applyId=" + unionId);
        ApplyResultListener listener = new ApplyResultListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, (PluginRely.IPluginHttpCacheListener) null);
    }

    /**
     * home picks the post list filtered by type; otherwise the all-groups list, where type is not
     * sent. Since the URL is the key into lastFetchTimes, each page and size pair has its own
     * timestamp.
     */
    public static void getTribeList(boolean home, int type, FetchCallback<CircleListBody> callback, int page, int size) {
        String url;
        if (home) {
            url = PluginRely.appendURLParam(ApiUrls.GROUP_POST_URL + "?type=" + type + "&page=" + page + "&pageSize=" + size);
        } else {
            url = PluginRely.appendURLParam(ApiUrls.GROUP_ALL_URL + "?page=" + page + "&pageSize=" + size);
        }
        // The listener gets the final URL as well as the callback.
        CircleListListener2 listener = new CircleListListener2(callback, url);
        CircleListCacheListener cacheListener = new CircleListCacheListener(callback);
        Long time = lastFetchTimes.get(url);
        // A URL never seen counts as fetched at time 0, so the difference below is huge and
        // CACHE_THEN_NET is picked.
        if (time == null) time = Long.valueOf(0);
        // Five-minute window on wall-clock time. Example: a fetch 120000 ms ago is under 300000,
        // so CACHE_ELSE_NET is used; 400000 ms ago exceeds it, so CACHE_THEN_NET is used.
        // queryCache true selects CACHE_THEN_NET.
        boolean queryCache = System.currentTimeMillis() - time.longValue() > 5 * 60 * 1000;
        PluginRely.getUrlString(queryCache ? CacheMode.CACHE_THEN_NET.getRequstType() : CacheMode.CACHE_ELSE_NET.getRequstType(),
                url, listener, cacheListener);
    }

    /**
     * Unlike the other requests here, url is used as passed, without appendURLParam.
     */
    public static void getGroupWebTabList(String url, FetchCallback<List<GroupWebTab>> callback) {
        WebTabListListener listener = new WebTabListListener(callback);
        WebTabCacheListener cacheListener = new WebTabCacheListener(callback);
        PluginRely.getUrlString(CacheMode.CACHE_THEN_NET.getRequstType(), url, listener, cacheListener);
    }

    public static void loadWorkRelatedActivityConfig(String activityId, FetchCallback<ActivityWorksConfig> callback) {
        // activityId is placed into MATCH_CONFIG_URL with String.format before the common params
        // are appended; the two activity-config listeners handle cached and network replies.
        String url = String.format(ApiUrls.MATCH_CONFIG_URL, activityId);
        ActivityConfigListener listener = new ActivityConfigListener(callback);
        ActivityConfigCacheListener cacheListener = new ActivityConfigCacheListener(callback);
        PluginRely.getUrlString(CacheMode.CACHE_THEN_NET.getRequstType(), PluginRely.appendURLParam(url), listener, cacheListener);
    }

    /**
     * Delegates to GroupUtil.fetch with the chosen mode, the asset-list URL for type, and
     * GroupAssert as the class to parse into.
     */
    public static void loadPapers(CacheMode mode, int type, FetchCallback<GroupAssert> callback) {
        GroupUtil.fetch(mode, ApiUrls.ASSET_LIST_URL + "?type=" + type, GroupAssert.class, callback);
    }

    /**
     * Defaults to CACHE_THEN_NET.
     */
    public static void loadPapers(int type, FetchCallback<GroupAssert> callback) {
        loadPapers(CacheMode.CACHE_THEN_NET, type, callback);
    }

    /**
     * Same generic fetch path with the default-reply URL and GroupFixedReplyContent, always
     * CACHE_THEN_NET.
     */
    public static void loadFixedReplyContents(FetchCallback<GroupFixedReplyContent> callback) {
        String url = ApiUrls.DEFAULT_REPLY_URL;
        GroupUtil.fetch(CacheMode.CACHE_THEN_NET, url, GroupFixedReplyContent.class, callback);
    }
}
