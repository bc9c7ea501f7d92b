/*
 * Builds the member-management requests for a circle: banning, blocking, removing and paging
 * members. Each is sent network-only with its own listener, which reports through the given
 * FetchCallback. The ban, block and removal queries join their first parameter with '&', while the
 * member list starts its query with '?'.
 */
package com.torbedor.k12.group.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.model.MemberListBody;
import com.torbedor.k12.group.util.ApiUrls;

public final class MemberApi {
    public static void banMember(FetchCallback callback, String circleId, String otherId, boolean ban) {
        // ban chooses act=ban or act=unban; otherId is sent as forbidUsr.
        String url = PluginRely.appendURLParam(ApiUrls.banMemberUrl + "&circleId=" + circleId + "&forbidUsr=" + otherId + "&act=" + (ban ? "ban" : "unban"));
        BanMemberListener listener = new BanMemberListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, null);
    }

    public static void shieldMember(FetchCallback callback, String circleId, String otherId, int time) {
        // time is passed through unchanged as the type parameter, with forbidUsr naming the target
        // as in banMember.
        String url = PluginRely.appendURLParam(ApiUrls.blockMemberUrl + "&circleId=" + circleId + "&forbidUsr=" + otherId + "&type=" + time);
        ShieldMemberListener listener = new ShieldMemberListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, null);
    }

    public static void removeMember(FetchCallback callback, String circleId, String userNames) {
        // userNames goes into the query as given, with no splitting or joining here.
        String url = PluginRely.appendURLParam(ApiUrls.removeMemberUrl + "&circleId=" + circleId + "&userNames=" + userNames);
        RemoveMemberListener listener = new RemoveMemberListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, null);
    }

    public static void getMemberList(FetchCallback<MemberListBody> callback, String id, int page, int pageSize) {
        String url = PluginRely.appendURLParam(ApiUrls.memberListUrl + "?circleId=" + id + "&page=" + page + "&pageSize=" + pageSize);
        MemberListListener listener = new MemberListListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, null);
    }
}
