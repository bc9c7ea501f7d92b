/*
 * Stand-in replacement for the plug-in's backend (the real server is not available).
 * Route table plumbing and the checks shared by all endpoints.
 */
package com.torbedor.k12.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

abstract class Routes {
    /** One JSON endpoint. Returns the envelope body; refusals throw {@link ApiError}. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    final Store s;

    Routes(Store s) {
        this.s = s;
    }

    abstract void register(Map<String, Handler> table);

    // ---------------------------------------------------------------- shared checks

    static String caller(Req r) {
        String u = r.usr();
        if (u.isEmpty()) throw new ApiError(ApiError.NOT_LOGGED_IN, "请先登录");
        return u;
    }

    Store.Circle circle(String id) {
        Store.Circle c = id == null ? null : s.circles.get(id.trim());
        if (c == null) throw new ApiError(ApiError.NOT_FOUND, "家族不存在或已解散");
        return c;
    }

    Store.Circle group(String id) {
        Store.Circle c = circle(id);
        if (c.home) throw new ApiError(ApiError.STATE, "个人空间不支持该操作");
        return c;
    }

    static void member(Store.Circle c, String usr) {
        if (!c.isMember(usr)) throw new ApiError(ApiError.NOT_MEMBER, "你不是该家族成员");
    }

    static void owner(Store.Circle c, String usr) {
        if (!usr.equals(c.owner)) throw new ApiError(ApiError.NOT_OWNER, "只有族长可以进行该操作");
    }

    /** Pager with page/pageSize naming (CircleListBody, MemberListBody, GroupNewsBean). */
    static JSONObject pager(int page, int pageSize, int total) {
        JSONObject p = new JSONObject(true);
        int totalPage = pageSize <= 0 ? 1 : (total + pageSize - 1) / pageSize;
        p.put("page", page);
        p.put("currentPage", page);
        p.put("pageSize", pageSize);
        p.put("totalPage", totalPage);
        p.put("totalRecord", total);
        return p;
    }

    /** LimitPage: start/size naming. */
    static JSONObject limitPager(int start, int size, int total) {
        JSONObject p = new JSONObject(true);
        p.put("start", start);
        p.put("size", size);
        p.put("totalPage", size <= 0 ? 1 : (total + size - 1) / size);
        p.put("totalRecord", total);
        return p;
    }

    static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put(String.valueOf(kv[i]), kv[i + 1]);
        return o;
    }

    static Map<String, Handler> table() {
        return new LinkedHashMap<>();
    }
}
