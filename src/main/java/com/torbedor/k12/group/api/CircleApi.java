/*
 * Static entry points for the circle feature's server calls. Each builds a URL through
 * PluginRely.appendURLParam, wraps the caller's FetchCallback in a listener made for that request,
 * and issues a GET, or a form POST for create and edit. The request type comes from CacheMode:
 * calls given a cache listener can also deliver cached data, while the rest pass null. An instance
 * built with an UploadEventListener and an ImageItem instead acts as an UploadListener that relays
 * each upload event tagged with that item.
 */
package com.torbedor.k12.group.api;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.adapter.PicGridAdapter.ImageItem;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.listener.UploadEventListener;
import com.torbedor.k12.group.listener.UploadListener;
import com.torbedor.k12.group.model.ApplyResult;
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.model.CircleApplyAuth;
import com.torbedor.k12.group.model.CircleDetail;
import com.torbedor.k12.group.model.CircleInvitationInfo;
import com.torbedor.k12.group.model.CircleListBody;
import com.torbedor.k12.group.model.FeedLicense;
import com.torbedor.k12.group.model.GroupApplyListBody;
import com.torbedor.k12.group.model.bean.CircleJoinType;
import com.torbedor.k12.group.model.bean.CircleTag;
import com.torbedor.k12.group.model.bean.GroupNewsBean;
import com.torbedor.k12.group.model.bean.GroupTaskDetail;
import com.torbedor.k12.group.model.bean.JoinCodeBean;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.util.GroupUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleApi implements UploadListener {
    /**
     * Image item passed along with every relayed upload event; only the two-argument constructor
     * sets it, so it stays null after the no-argument one.
     */
    ImageItem config;
    /**
     * Receiver of relayed upload events; while it is null, onUploadEvent does nothing.
     */
    UploadEventListener delegate;

    /**
     * Leaves config and delegate null, so an instance built this way drops upload events.
     */
    public CircleApi() {
    }

    public static void loadCircleSurplus(FetchCallback<Integer> callback) {
        String url = PluginRely.appendURLParam(ApiUrls.circleSurplusUrl);
        SurplusListener listener = new SurplusListener(callback);
        // The empty Object array fills the trailing varargs; no cache listener is passed, so only
        // SurplusListener sees the result.
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, null, new Object[0]);
    }

    /**
     * Posts a form body, with the tag sent as decimal text, so type 3 goes as "3". A null desc is
     * sent as "", as editCircle does. If building the body or posting throws, the trace is printed
     * and callback is never called.
     */
    public static void createCircle(FetchCallback<String> callback, final String name, int type, String desc) {
        Map<String, String> params = new HashMap<>();
        params.put("circleName", name);
        params.put("tag", type + "");
        params.put("remark", desc == null ? "" : desc);
        CircleIdListener listener = new CircleIdListener(callback);
        try {
            String url = PluginRely.appendURLParam(ApiUrls.createCircleUrl);
            // The POST body is the params map rendered by GroupUtils.getUrledParamStr2;
            // postUrlString gets no cache listener.
            PluginRely.postUrlString(false, url, listener, null, GroupUtils.getUrledParamStr2(params, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getCircleDetail(FetchCallback<CircleDetail> callback, String circleId, boolean load) {
        String url = PluginRely.appendURLParam(ApiUrls.circleDetailUrl + "&circleId=" + circleId);
        CircleDetailCallback netCallback = new CircleDetailCallback(callback);
        // With load true no cache listener is made, so only the network result reaches callback;
        // with load false, CircleDetailCacheCallback is also registered and can hand cached detail
        // to the same callback.
        CircleDetailCacheCallback cacheCallback = load ? null : new CircleDetailCacheCallback(callback);
        PluginRely.getUrlString(CacheMode.CACHE_THEN_NET.getRequstType(), url, netCallback, cacheCallback);
    }

    public static void getMyCreatedCircleList(FetchCallback<CircleListBody> callback) {
        String url = PluginRely.appendURLParam(ApiUrls.circleCreatedUrl);
        MyCircleListCallback netCallback = new MyCircleListCallback(callback);
        // Network-only fetch of the circles the user created, with no cache listener.
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, netCallback, null);
    }

    public static void getCircleList(FetchCallback<CircleListBody> callback, int page, int pageSize) {
        // page and pageSize go straight into the query: page 2 with pageSize 20 gives
        // ?page=2&pageSize=20.
        String url = PluginRely.appendURLParam(ApiUrls.circleListUrl + "?page=" + page + "&pageSize=" + pageSize);
        CircleListCallback netCallback = new CircleListCallback(callback);
        // CACHE_THEN_NET is requested, but the cache listener is null, so only CircleListCallback
        // is handed to the call.
        PluginRely.getUrlString(CacheMode.CACHE_THEN_NET.getRequstType(), url, netCallback, null);
    }

    public static void dismissCircle(FetchCallback callback, String circleId) {
        // circleId is joined with '&' rather than '?', as in getCircleDetail, quitCircle and
        // getCircleCode.
        String url = PluginRely.appendURLParam(ApiUrls.dismissCircleUrl + "&circleId=" + circleId);
        DismissCircleListener netCallback = new DismissCircleListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, netCallback, null);
    }

    /**
     * The body mirrors createCircle's with circleId added; an empty or null remark becomes "",
     * while cname is sent as given.
     */
    public static void editCircle(FetchCallback callback, String circleId, String cname, int tag, String remark) {
        Map<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        params.put("tag", tag + "");
        params.put("circleName", cname);
        params.put("remark", TextUtils.isEmpty(remark) ? "" : remark);
        EditCircleListener netCallback = new EditCircleListener(callback);
        try {
            String url = PluginRely.appendURLParam(ApiUrls.editCircleUrl);
            // A throw while building or posting is only printed; EditCircleListener never fires
            // and callback hears nothing.
            PluginRely.postUrlString(false, url, netCallback, null, GroupUtils.getUrledParamStr2(params, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private constructor for the upload-relay role; both arguments are kept for
     * onUploadEvent.
     */
    CircleApi(UploadEventListener listener, ImageItem item) {
        delegate = listener;
        config = item;
    }

    public static void quitCircle(FetchCallback callback, String circleId) {
        String url = PluginRely.appendURLParam(ApiUrls.exitCircleUrl + "&circleId=" + circleId);
        QuitCircleListener netCallback = new QuitCircleListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, netCallback, null);
    }

    public static void getCircleCode(FetchCallback<CircleInvitationInfo> callback, String circleId) {
        String url = PluginRely.appendURLParam(ApiUrls.inviteUrl + "&circleId=" + circleId);
        InvitationListener netCallback = new InvitationListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, netCallback, null);
    }

    public static void joinCircle(FetchCallback<JoinCodeBean> callback, String paramInviteCode) {
        // paramInviteCode goes into the query under inviteCode as given.
        String url = PluginRely.appendURLParam(ApiUrls.joinCircleUrl + "&inviteCode=" + paramInviteCode);
        JoinCodeListener listener = new JoinCodeListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, null);
    }

    public static void fetchNewsList(FetchCallback<GroupNewsBean> callback, String circleId, int type, int sinceInfoId, String beginTime, int pageSize, boolean onlyData) {
        StringBuilder builder = new StringBuilder(ApiUrls.feedListUrl);
        builder.append("?circleId=").append(circleId);
        builder.append("&type=").append(type);
        // sinceInfoId is sent as maxId and beginTime as orderTime; a null beginTime is appended as
        // the text "null".
        builder.append("&maxId=").append(sinceInfoId);
        builder.append("&orderTime=").append(beginTime);
        builder.append("&pageSize=").append(pageSize);
        NewsListener netCallback = new NewsListener(callback);
        // A cache listener is made only when type is 0, sinceInfoId is 0 and onlyData is false.
        // Type 0, sinceInfoId 0 and onlyData false registers NewsCacheListener, while sinceInfoId
        // 42 or type 1 leaves it null, so only NewsListener answers.
        NewsCacheListener cacheCallback = (type != 0 || sinceInfoId != 0 || onlyData) ? null : new NewsCacheListener(callback);
        PluginRely.getUrlString(CacheMode.CACHE_THEN_NET.getRequstType(), PluginRely.appendURLParam(builder.toString()), netCallback, cacheCallback);
    }

    public static void loadTagList(FetchCallback<List<CircleTag>> callback) {
        String url = PluginRely.appendURLParam(ApiUrls.circleTagsUrl);
        CircleTagListener netCallback = new CircleTagListener(callback);
        // The tag list is fetched network-only, with no cache listener.
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, netCallback, null);
    }

    public static void fetchTaskDetail(FetchCallback<GroupTaskDetail> callback, String taskId, int sinceInfoId, String beginTime, int pageSize, boolean onlyData, boolean loadMore) {
        StringBuilder builder = new StringBuilder(ApiUrls.rollTaskDetailUrl);
        builder.append("?taskId=").append(taskId);
        builder.append("&maxId=").append(sinceInfoId);
        builder.append("&orderTime=").append(beginTime);
        builder.append("&pageSize=").append(pageSize);
        TaskDetailListener netCallback = new TaskDetailListener(callback);
        // Cached detail is offered only on a plain first load; onlyData or loadMore set to true
        // drops TaskDetailCacheListener.
        TaskDetailCacheListener cacheCallback = (onlyData || loadMore) ? null : new TaskDetailCacheListener(callback);
        PluginRely.getUrlString(CacheMode.CACHE_THEN_NET.getRequstType(), PluginRely.appendURLParam(builder.toString()), netCallback, cacheCallback);
    }

    public static void finishTask(FetchCallback<String> callback, String circleId, String taskId) {
        String url = PluginRely.appendURLParam(ApiUrls.stopTaskUrl + "?circleId=" + circleId + "&taskId=" + taskId);
        StringResultListener listener = new StringResultListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, null);
    }

    public static void removeMessage(FetchCallback<String> callback, String circleId, int id) {
        String url = PluginRely.appendURLParam(ApiUrls.removeFeedUrl + "?circleId=" + circleId + "&id=" + id);
        EmptyResultListener listener = new EmptyResultListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, null);
    }

    public static void stickMessageTop(FetchCallback<Integer> callback, String circleId, int id, int action) {
        String url = PluginRely.appendURLParam(ApiUrls.topFeedUrl + "?circleId=" + circleId + "&id=" + id + "&type=" + action);
        // The message id also goes to IntResultListener; action goes out as the type parameter.
        IntResultListener listener = new IntResultListener(callback, id);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, null);
    }

    public static void doLikeMessage(FetchCallback<Integer> callback, String circleId, int id, int like) {
        String url = PluginRely.appendURLParam(ApiUrls.likeFeedUrl + "?id=" + id + "&like=" + like + "&circleId=" + circleId);
        // like is sent as given, and the id goes to IntResultLogListener as well as into the
        // query.
        IntResultLogListener listener = new IntResultLogListener(callback, id);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, null);
    }

    public static void loadCircleJoinType(FetchCallback<CircleJoinType> callback, String circleId) {
        // Uses the same endpoint as setCircleJoinType; act=get here versus act=set with joinType
        // there selects the operation.
        String url = PluginRely.appendURLParam(ApiUrls.circleSettingUrl + "?act=get&circleId=" + circleId);
        LoadJoinTypeCallback listener = new LoadJoinTypeCallback(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, null);
    }

    public static void setCircleJoinType(FetchCallback<CircleJoinType> callback, String circleId, int joinType) {
        String url = PluginRely.appendURLParam(ApiUrls.circleSettingUrl + "?act=set&circleId=" + circleId + "&joinType=" + joinType);
        // joinType is sent as given, and SetJoinTypeCallback rather than the load callback handles
        // the reply.
        SetJoinTypeCallback listener = new SetJoinTypeCallback(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, null);
    }

    public static void loadMyApplyList(FetchCallback<GroupApplyListBody> callback, String offsetId, int pageSize) {
        // offsetId is sent under offsetTime and pageSize under size; loadOtherApplyList builds the
        // same query against applyListUrl.
        String url = PluginRely.appendURLParam(ApiUrls.myApplyListUrl + "?offsetTime=" + offsetId + "&size=" + pageSize);
        MyApplyListCallback listener = new MyApplyListCallback(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, null);
    }

    public static void loadOtherApplyList(FetchCallback<GroupApplyListBody> callback, String offsetId, int pageSize) {
        String url = PluginRely.appendURLParam(ApiUrls.applyListUrl + "?offsetTime=" + offsetId + "&size=" + pageSize);
        OtherApplyListCallback listener = new OtherApplyListCallback(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, null);
    }

    public static void loadFeedLicense(FetchCallback<FeedLicense> callback) {
        String url = PluginRely.appendURLParam(ApiUrls.feedLicenseUrl);
        FeedLicenseCallback listener = new FeedLicenseCallback(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, null);
    }

    public static void fetchGroupAuthAndHaveCreatedGroup(FetchCallback<CircleApplyAuth> callback) {
        // The builder takes no appends, so the URL is applyAuthUrl plus whatever appendURLParam
        // adds.
        StringBuilder builder = new StringBuilder(ApiUrls.applyAuthUrl);
        GroupAuthCallback netCallback = new GroupAuthCallback(callback);
        // Unlike the other cache-aware calls, this one always registers its cache listener.
        GroupAuthCacheCallback cacheCallback = new GroupAuthCacheCallback(callback);
        PluginRely.getUrlString(CacheMode.CACHE_THEN_NET.getRequstType(), PluginRely.appendURLParam(builder.toString()), netCallback, cacheCallback);
    }

    public static void dealApplyRequest(FetchCallback<ApplyResult> callback, String applyId, boolean pass) {
        // pass true sends act=allow, and false sends act=reject.
        String url = PluginRely.appendURLParam(ApiUrls.applyOperationUrl + "?act=" + (pass ? "allow" : "reject") + "&applyId=" + applyId);
        DealApplyCallback netCallback = new DealApplyCallback(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, netCallback, null);
    }

    @Override
    public void onUploadEvent(int eventType, Object data) {
        // Events are dropped when no delegate was given, as after the no-argument constructor;
        // otherwise the stored ImageItem is passed ahead of the event type and data.
        if (delegate != null) {
            delegate.onUploadEvent(config, eventType, data);
        }
    }
}
