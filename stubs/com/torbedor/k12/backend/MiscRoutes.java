/*
 * Stand-in replacement for the plug-in's backend (the real server is not available).
 * Assets/papers, canned replies, activity configs, capture detail, integral tasks, coins
 * and the picture upload.
 */
package com.torbedor.k12.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class MiscRoutes extends Routes {
    MiscRoutes(Store s) {
        super(s);
    }

    @Override
    void register(Map<String, Handler> t) {
        t.put("/zybk/api/circle/asset/list", this::assets);
        t.put("/zybk/api/circle/group/reply/default", this::replies);
        t.put("/zybk/api/match/config", this::matchConfig);
        t.put("/zybk/activity/group/config", this::groupConfig);
        t.put("/zybk/api/match/simple", this::matchSimple);
        t.put("/zyuc/integral/finish/task", this::finishTask);
        t.put("/zyuc/api/get/coin/amount", this::coins);
        t.put("/zybk/api/uploadPic", this::upload);
    }

    // ---------------------------------------------------------------- assets, canned replies

    private Object assets(Req r) {
        String usr = caller(r);
        int type = r.i("type", 9);
        if (type != 9 && type != 10 && type != 11) throw new ApiError(ApiError.BAD_PARAM, "未知的素材类型 " + type);
        // The one in use: the background of the caller's latest post that named one.
        String inUse = null;
        for (Store.Feed f : s.feeds.values()) {
            if (!usr.equals(f.usr)) continue;
            String id = type == 10 ? f.paperId : f.backgroundId;
            Catalog.Asset a = id == null ? null : Catalog.asset(id);
            if (a != null && a.type == type) inUse = id;
        }
        JSONArray list = new JSONArray();
        int owned = 0;
        for (Catalog.Asset a : Catalog.assets(type)) {
            boolean isDefault = inUse == null ? a.isDefault : a.productId.equals(inUse);
            JSONObject o = new JSONObject(true);
            o.put("productId", a.productId);
            o.put("isDefault", isDefault ? 1 : 0);
            o.put("isAsset", a.free ? 1 : 0);
            o.put("name", a.name);
            o.put("desc", a.desc);
            o.put("pic", s.baseUrl + "/static/asset_" + a.productId + ".png");
            o.put("vipLevel", a.vipLevel);
            o.put("vipIcon", "0".equals(a.vipLevel) ? "" : s.baseUrl + "/static/vip_" + a.vipLevel + ".png");
            o.put("jumpUrl", a.free ? "" : s.baseUrl + "/zyuc/points/mall/index?source=asset&productId=" + a.productId);
            if (a.free) owned++;
            list.add(o);
        }
        String kind = type == 9 ? "信纸" : type == 10 ? "作品背景" : "回复气泡";
        return obj("toast", "已拥有" + owned + "/" + list.size() + "个" + kind, "list", list);
    }

    /**
     * Canned replies with the caller's quota. Nothing in the client reports a canned reply as
     * sent (the choice goes back to the web page), so the quota is per user per day: the daily
     * free ones plus owned tools, less those used today.
     */
    private Object replies(Req r) {
        String usr = caller(r);
        Store.UserData u = s.user(usr);
        String day = Store.today();
        if (!day.equals(u.replyDay)) {
            u.replyDay = day;
            u.replyUsedToday = 0;
        }
        int free = Math.max(0, Catalog.DAILY_FREE_REPLIES - u.replyUsedToday);
        JSONArray list = new JSONArray();
        for (String[] rep : Catalog.DEFAULT_REPLIES) list.add(obj("id", rep[0], "content", rep[1]));
        return obj("list", list, "quota", obj("free", free, "tool", free + u.replyTools));
    }

    // ---------------------------------------------------------------- match and game configs

    private Object matchConfig(Req r) {
        String usr = caller(r);
        String id = r.need("matchId");
        Catalog.Match m = Catalog.MATCHES.get(id);
        if (m == null) throw new ApiError(ApiError.NOT_FOUND, "活动不存在或已结束");
        Store.Circle home = s.home(usr);
        JSONArray tags = new JSONArray();
        for (String code : m.tagCodes) tags.add(obj("name", Catalog.workTagName(code), "code", code));
        JSONObject o = new JSONObject(true);
        o.put("matchId", m.id);
        o.put("submitType", m.submitType);
        o.put("disableDownloadPic", m.disableDownloadPic);
        o.put("topic", m.topic);
        o.put("circleId", home.id);
        o.put("circleName", home.name);
        o.put("title", m.title);
        o.put("demand", m.demand);
        o.put("tags", tags);
        o.put("series", m.series);
        int mine = 0;
        for (Store.Feed f : s.feeds.values()) if (usr.equals(f.usr) && m.id.equals(f.matchId)) mine++;
        o.put("myWorksCount", mine);
        return o;
    }

    private Object groupConfig(Req r) {
        String usr = caller(r);
        Catalog.Game g = Catalog.GAMES.get(r.need("gameId"));
        if (g == null) throw new ApiError(ApiError.NOT_FOUND, "活动不存在或已结束");
        Store.Circle c = circle(r.need("circleId"));
        member(c, usr);
        JSONObject text = obj("hint", g.hint, "topic", g.topic,
                "text", obj("title", g.rulesTitle, "content", new JSONArray(new java.util.ArrayList<Object>(g.rules))));
        int entries = 0;
        for (Store.Feed f : s.feeds.values()) if (c.id.equals(f.circleId) && g.id.equals(f.gameId)) entries++;
        return obj("circleInfo", s.circleJson(c), "text", text, "gameId", g.id, "entryCount", entries);
    }

    // ---------------------------------------------------------------- match summary, finished tasks, coins

    static String shareJobId(String matchId) {
        return "share-" + matchId;
    }

    /** Capture detail: the latest works of {@code author} in match {@code matchId}. */
    private Object matchSimple(Req r) {
        String usr = caller(r);
        String matchId = r.need("matchId");
        String author = r.need("author");
        Catalog.Match m = Catalog.MATCHES.get(matchId);
        if (m == null) throw new ApiError(ApiError.NOT_FOUND, "活动不存在或已结束");
        Store.Feed works = null;
        for (Store.Feed f : s.feeds.values()) {
            if (f.kind == Store.KIND_WORKS && author.equals(f.usr) && matchId.equals(f.matchId) && s.visible(f, usr)) works = f;
        }
        if (works == null) throw new ApiError(ApiError.NOT_FOUND, "该用户还没有参加这个活动的作品");
        int rank = 1;
        for (Store.Feed f : s.feeds.values()) {
            if (f != works && f.kind == Store.KIND_WORKS && matchId.equals(f.matchId) && f.likes.size() > works.likes.size()) rank++;
        }
        JSONObject w = new JSONObject(true);
        w.put("id", works.id);
        w.put("reward", "获得" + works.likes.size() + "个赞，当前排名第" + rank);
        w.put("nick", s.nick(author));
        w.put("userInfo", obj("name", s.nick(author), "avatar", s.avatar(author)));
        // thumb travels as a JSON array inside a string: the client parses it with parseArray
        w.put("content", obj("title", works.title, "thumb", new JSONArray(new java.util.ArrayList<Object>(Store.thumbs(works.imgs))).toJSONString()));
        String jobId = shareJobId(matchId);
        boolean finished = s.user(usr).finishedTasks.containsKey("8|" + jobId);
        JSONObject task = obj("id", jobId, "finish", finished, "coinNum", Catalog.SHARE_TASK_COINS, "taskType", "8");
        String url = s.feedUrl(works);
        JSONObject share = obj("title", m.title + "：" + s.nick(author) + "的作品", "summary", w.getString("reward"),
                "url", url, "picUrl", works.imgs.isEmpty() ? s.avatar(author) : works.imgs.get(0),
                "posterUrl", s.baseUrl + "/zygroup/poster?id=" + works.id + "&matchId=" + matchId);
        return obj("works", w, "task", task, "backImage", s.baseUrl + "/static/match_" + matchId + ".png", "shareContent", share);
    }

    private Object finishTask(Req r) {
        String usr = caller(r);
        String type = r.need("integralType");
        String jobId = r.need("jobId");
        Store.UserData u = s.user(usr);
        String key = type + "|" + jobId;
        if (u.finishedTasks.containsKey(key)) throw new ApiError(ApiError.STATE, "任务已完成，奖励已发放");
        int coins = jobId.startsWith("share-") && Catalog.MATCHES.containsKey(jobId.substring(6)) ? Catalog.SHARE_TASK_COINS : 0;
        if (coins == 0) throw new ApiError(ApiError.NOT_FOUND, "任务不存在");
        JSONObject rec = obj("integralType", type, "jobId", jobId, "coins", coins, "time", s.now());
        u.finishedTasks.put(key, rec);
        u.coins += coins;
        return obj("coinNum", coins, "amount", u.coins);
    }

    private Object coins(Req r) {
        Store.UserData u = s.user(caller(r));
        return obj("amount", u.coins);
    }

    // ---------------------------------------------------------------- picture upload

    private Object upload(Req r) throws Exception {
        String usr = caller(r);
        if (!"POST".equals(r.method)) throw new ApiError(ApiError.BAD_PARAM, "请使用POST上传");
        Req.Part part = r.multipart("img");
        if (part == null || part.data == null || part.data.length == 0) throw new ApiError(ApiError.BAD_PARAM, "没有收到图片");
        Store.UserData u = s.user(usr);
        String day = Store.today();
        if (!day.equals(u.uploadDay)) {
            u.uploadDay = day;
            u.uploadsToday = 0;
        }
        if (u.uploadsToday >= Catalog.DAILY_IMAGE_QUOTA) {
            throw new ApiError(ApiError.IMG_QUOTA, "今日图片上传额度已用完，明天再来吧");
        }
        Store.Image img = new Store.Image();
        img.id = s.newImageId();
        img.usr = usr;
        img.type = r.i("type", 0);
        img.fileName = part.filename;
        img.contentType = part.contentType == null ? "image/jpeg" : part.contentType;
        img.data = part.data;
        img.time = s.now();
        img.w = r.i("w", 0);
        img.h = r.i("h", 0);
        s.images.put(img.id, img);
        u.uploadsToday++;
        return obj("saveImgUrl", s.imageUrl(img), "quota", Catalog.DAILY_IMAGE_QUOTA - u.uploadsToday, "imgId", img.id);
    }
}
