/*
 * Sends circle member-management requests: ban or unban, block, remove, and a paged member list.
 * Each method builds a GET URL from an ApiUrls base plus query parameters, passes it through
 * PluginRely.appendURLParam and fetches it network-only with PluginRely.getUrlString. A listener
 * class per request turns the response into calls on the given FetchCallback. Nothing is kept
 * between calls, and results arrive only through the callback.
 */
package com.torbedor.k12.group.request;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.model.MemberListBody;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.listener.FetchCallback;

public final class GroupMemberApi {

    public static void banMember(FetchCallback callback, String circleId, String forbidUser, boolean isBan) {
        StringBuilder url = new StringBuilder(ApiUrls.BAN_MEMBER_URL);
        // The parameters begin with '&', so they extend a query that BAN_MEMBER_URL must already
        // hold; getMemberList starts its own with '?'.
        url.append("&circleId=").append(circleId);
        url.append("&forbidUsr=").append(forbidUser);
        url.append("&act=").append(isBan ? "ban" : "unban");
        PluginRely.IPluginHttpListener listener = new BanMemberListener(callback);
        // No cache listener is passed here, unlike the CACHE_THEN_NET request in GroupPublishApi.
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(),
                PluginRely.appendURLParam(url.toString()), listener, null);
    }

    public static void shieldMember(FetchCallback callback, String circleId, String forbidUser, int isBlocked) {
        StringBuilder url = new StringBuilder(ApiUrls.BLOCK_MEMBER_URL);
        url.append("&circleId=").append(circleId);
        url.append("&forbidUsr=").append(forbidUser);
        // The int goes out as given, for example type=1 for isBlocked 1.
        url.append("&type=").append(isBlocked);
        PluginRely.IPluginHttpListener listener = new ShieldMemberListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(),
                PluginRely.appendURLParam(url.toString()), listener, null);
    }


    public static void removeMember(FetchCallback callback, String circleId, String userIds) {
        StringBuilder url = new StringBuilder(ApiUrls.REMOVE_MEMBER_URL);
        url.append("&circleId=").append(circleId);
        // All ids go out as one value under the userNames key.
        url.append("&userNames=").append(userIds);
        PluginRely.IPluginHttpListener listener = new RemoveMemberListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(),
                PluginRely.appendURLParam(url.toString()), listener, null);
    }

    public static void getMemberList(FetchCallback<MemberListBody> callback, String circleId, int page, int pageSize) {
        StringBuilder url = new StringBuilder(ApiUrls.MEMBER_LIST_URL);
        url.append("?circleId=").append(circleId);
        url.append("&page=").append(page);
        url.append("&pageSize=").append(pageSize);
        int action = CacheMode.NET_ONLY.getRequstType();
        PluginRely.IPluginHttpListener listener = new MemberListListener(callback);
        PluginRely.getUrlString(action, PluginRely.appendURLParam(url.toString()), listener, null);
    }

}
