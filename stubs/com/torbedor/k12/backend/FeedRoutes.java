/*
 * Stand-in replacement for the plug-in's backend (the real server is not available).
 * Feed (list, publish, like, top, remove, license, unread count), tasks (list, detail,
 * stop) and works (my works, article detail, article menu).
 */
package com.torbedor.k12.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class FeedRoutes extends Routes {
    FeedRoutes(Store s) {
        super(s);
    }

    @Override
    void register(Map<String, Handler> t) {
        t.put("/zybk/api/circle/feed/getList", this::feedList);
        t.put("/zybk/api/circle/task/list", this::taskList);
        t.put("/zybk/api/circle/task/detail/roll", this::taskDetail);
        t.put("/zybk/api/circle/task/stop", this::stopTask);
        t.put("/zybk/api/circle/feed/remove", this::remove);
        t.put("/zybk/api/circle/feed/top", this::top);
        t.put("/zybk/api/circle/feed/like", this::like);
        t.put("/zybk/api/circle/feed/license", this::license);
        t.put("/zybk/api/circle/group/message", this::message);
        t.put("/zybk/api/circle/feed/publish", this::publish);
        t.put("/zybk/api/circle/group/myworks", this::myWorks);
        t.put("/zybk/api/circle/article/detail", this::articleDetail);
        t.put("/zybk/api/circle/article/menu", this::articleMenu);
    }

    // ---------------------------------------------------------------- cursor paging

    /**
     * Items ordered by (orderTime desc, id desc). The client pages with the id and orderTime of
     * the last item it holds; maxId 0 / orderTime "0" ask for the first page.
     */
    private JSONObject page(List<Store.Feed> items, Req r, String viewer, int defSize) {
        items.sort((a, b) -> {
            int c = Long.compare(b.orderKey(), a.orderKey());
            return c != 0 ? c : Integer.compare(b.id, a.id);
        });
        int maxId = r.i("maxId", 0);
        long orderTime = r.l("orderTime", 0);
        int pageSize = clamp(r.i("pageSize", defSize), 1, 100);
        int skipped = 0;
        JSONArray list = new JSONArray();
        for (Store.Feed f : items) {
            boolean after = (maxId <= 0 && orderTime <= 0)
                    || f.orderKey() < orderTime
                    || (f.orderKey() == orderTime && f.id < maxId)
                    || (orderTime <= 0 && f.id < maxId);
            if (!after) {
                skipped++;
                continue;
            }
            if (list.size() >= pageSize) break;
            if (viewer != null) f.viewers.add(viewer);
            list.add(s.feedJson(f, viewer));
        }
        JSONObject body = new JSONObject(true);
        body.put("list", list);
        JSONObject p = new JSONObject(true);
        p.put("pageSize", pageSize);
        p.put("currentPage", skipped / pageSize + 1);
        p.put("totalPage", (items.size() + pageSize - 1) / pageSize);
        p.put("totalRecord", items.size());
        body.put("pager", p);
        return body;
    }

    private List<Store.Feed> select(String viewer, Predicate<Store.Feed> keep) {
        List<Store.Feed> out = new ArrayList<>();
        for (Store.Feed f : s.feeds.values()) if (s.visible(f, viewer) && keep.test(f)) out.add(f);
        return out;
    }

    // ---------------------------------------------------------------- feed list

    private Object feedList(Req r) {
        String usr = caller(r);
        Store.Circle c = circle(r.need("circleId"));
        int type = r.i("type", 0);
        Predicate<Store.Feed> inCircle = f -> c.id.equals(f.circleId);
        Predicate<Store.Feed> filter;
        switch (type) {
            case 0:
                filter = f -> true;
                break;
            case 1:
                filter = f -> f.topTime > 0;
                break;
            case 2:
                filter = f -> f.usr.equals(c.owner);
                break;
            case 3:
                filter = f -> !f.imgs.isEmpty();
                break;
            default:
                throw new ApiError(ApiError.BAD_PARAM, "未知的筛选类型 " + type);
        }
        JSONObject body = page(select(usr, inCircle.and(filter)), r, usr, 20);
        JSONArray filters = new JSONArray();
        for (String[] fl : Catalog.FEED_FILTERS) filters.add(obj("id", Integer.parseInt(fl[0]), "type", fl[1], "name", fl[2]));
        body.put("filter", filters);
        return body;
    }

    // ---------------------------------------------------------------- tasks: list, detail, stop

    private Object taskList(Req r) {
        String usr = caller(r);
        // The live client (request/CircleApi.fetchTaskDetail) sends the task-detail query to
        // this URL; answer it as a task detail instead of refusing.
        if (r.opt("circleId") == null && r.opt("taskId") != null) return taskDetail(r);
        Store.Circle c = circle(r.need("circleId"));
        int start = Math.max(0, r.i("start", 0));
        int size = clamp(r.i("size", 20), 1, 100);
        List<Store.Task> all = s.tasksOf(c.id);
        JSONArray list = new JSONArray();
        for (int i = start; i < all.size() && list.size() < size; i++) list.add(s.taskJson(all.get(i), false));
        JSONObject body = new JSONObject(true);
        body.put("list", list);
        body.put("pager", limitPager(start, size, all.size()));
        body.put("showPublishButton", usr.equals(c.owner) && !c.home ? 1 : 0);
        return body;
    }

    private Store.Task task(String id) {
        Store.Task t = id == null ? null : s.tasks.get(id.trim());
        if (t == null || !s.circles.containsKey(t.circleId)) throw new ApiError(ApiError.NOT_FOUND, "任务不存在");
        return t;
    }

    private Object taskDetail(Req r) {
        String usr = caller(r);
        Store.Task t = task(r.need("taskId"));
        JSONObject body = page(select(usr, f -> t.id.equals(f.taskId)), r, usr, 20);
        JSONObject out = new JSONObject(true);
        out.put("taskInfo", s.taskJson(t, true));
        out.put("pager", body.get("pager"));
        out.put("feed", body.get("list"));
        return out;
    }

    private Object stopTask(Req r) {
        String usr = caller(r);
        Store.Task t = task(r.need("taskId"));
        String cid = r.opt("circleId");
        if (cid != null && !cid.equals(t.circleId)) throw new ApiError(ApiError.NOT_FOUND, "该家族没有这个任务");
        Store.Circle c = circle(t.circleId);
        if (!usr.equals(c.owner) && !usr.equals(t.owner)) throw new ApiError(ApiError.NOT_OWNER, "只有族长可以结束任务");
        if (t.status(System.currentTimeMillis()) != 1) throw new ApiError(ApiError.STATE, "任务已结束");
        t.stopped = true;
        t.stopTime = s.now();
        return obj("taskId", t.id, "status", 3);
    }

    // ---------------------------------------------------------------- feed items: remove, pin, like

    private Store.Feed feed(Req r) {
        Store.Feed f = s.feeds.get(r.i("id", -1));
        if (f == null) throw new ApiError(ApiError.NOT_FOUND, "内容不存在或已删除");
        String cid = r.opt("circleId");
        if (cid != null && !cid.equals(f.circleId)) throw new ApiError(ApiError.NOT_FOUND, "该家族中没有这条内容");
        return f;
    }

    private Object remove(Req r) {
        String usr = caller(r);
        Store.Feed f = feed(r);
        Store.Circle c = circle(f.circleId);
        if (!usr.equals(f.usr) && !usr.equals(c.owner)) throw new ApiError(ApiError.NOT_OWNER, "只能删除自己发布的内容");
        s.feeds.remove(f.id);
        return obj("id", f.id, "circleId", f.circleId);
    }

    private Object top(Req r) {
        String usr = caller(r);
        Store.Feed f = feed(r);
        Store.Circle c = group(f.circleId);
        owner(c, usr);
        int type = r.i("type", 1);
        if (type == 1) f.topTime = s.now();
        else if (type == 0) f.topTime = 0;
        else throw new ApiError(ApiError.BAD_PARAM, "未知操作类型 " + type);
        return obj("id", f.id, "top", f.topTime > 0 ? 1 : 0);
    }

    private Object like(Req r) {
        String usr = caller(r);
        Store.Feed f = feed(r);
        Store.Circle c = circle(f.circleId);
        if (!c.home) member(c, usr);
        int like = r.i("like", 1);
        if (like == 1) f.likes.add(usr);
        else if (like == 0) f.likes.remove(usr);
        else throw new ApiError(ApiError.BAD_PARAM, "未知操作 " + like);
        JSONArray names = new JSONArray();
        for (String u : f.likes) names.add(s.nick(u));
        return obj("id", f.id, "isLike", f.likes.contains(usr) ? 1 : 0, "likeUsrs", names);
    }

    // ---------------------------------------------------------------- posting rules, new messages

    private Object license(Req r) {
        String[] l = Catalog.LICENSE[r.i("isGroup", 0) == 1 ? 1 : 0];
        return obj("title", l[0], "content", l[1]);
    }

    /** Unread: posts by others in my circles and pending applications to my circles, newer than timestamp. */
    private Object message(Req r) {
        String usr = caller(r);
        String act = r.str("act", "hasNew");
        if (!"hasNew".equals(act)) throw new ApiError(ApiError.BAD_PARAM, "未知操作 " + act);
        long since = Math.max(0, r.l("timestamp", -1));
        int feedCount = 0;
        for (Store.Feed f : s.feeds.values()) {
            Store.Circle c = s.circles.get(f.circleId);
            if (c == null || c.home || !c.isMember(usr) || usr.equals(f.usr)) continue;
            if (f.createTime > since && s.visible(f, usr)) feedCount++;
        }
        int applyCount = 0;
        for (Store.Application a : s.applications.values()) {
            Store.Circle c = s.circles.get(a.circleId);
            if (c != null && usr.equals(c.owner) && a.result == 1 && a.time > since) applyCount++;
        }
        return obj("unReadGroup", feedCount + applyCount, "unReadFeed", feedCount, "unReadApply", applyCount);
    }

    // ---------------------------------------------------------------- publish

    private static List<String> splitImgs(String imgs) {
        List<String> out = new ArrayList<>();
        if (imgs == null) return out;
        for (String p : imgs.split(",")) {
            p = p.trim();
            if (!p.isEmpty()) out.add(p);
        }
        return out;
    }

    private Object publish(Req r) {
        String usr = caller(r);
        if (r.opt("submitType") != null) return publishWorks(r, usr);
        int type = r.i("type", 1);
        if (r.opt("gameId") != null || type >= 5) return publishEntry(r, usr, type);
        return publishMessage(r, usr, type);
    }

    private Store.Circle postTarget(Req r, String usr) {
        Store.Circle c = circle(r.need("circleId"));
        member(c, usr);
        if (c.banned.contains(usr)) throw new ApiError(ApiError.BANNED, "你已被族长禁言，暂时无法发布");
        return c;
    }

    /** Feed messages: type 1 text/pictures, 2 book share (bookId, bookType), 3/4 task replies (taskId). */
    private Object publishMessage(Req r, String usr, int type) {
        Store.Circle c = postTarget(r, usr);
        if (type < 1 || type > 4) throw new ApiError(ApiError.BAD_PARAM, "未知的发布类型 " + type);
        Store.Feed f = new Store.Feed();
        f.kind = Store.KIND_MESSAGE;
        f.type = type;
        f.content = r.str("content", "");
        f.imgs = splitImgs(r.opt("imgs"));
        if (type == 2) {
            f.bookId = r.opt("bookId");
            if (f.bookId == null) throw new ApiError(ApiError.BAD_PARAM, "请选择要分享的书籍");
            f.bookType = r.i("bookType", 0);
        } else if (type == 3 || type == 4) {
            Store.Task t = task(r.opt("taskId"));
            if (!t.circleId.equals(c.id)) throw new ApiError(ApiError.NOT_FOUND, "该家族没有这个任务");
            if (t.status(System.currentTimeMillis()) != 1) throw new ApiError(ApiError.STATE, "任务已结束，不能再提交");
            f.taskId = t.id;
            if (f.content.trim().isEmpty() && f.imgs.isEmpty()) throw new ApiError(ApiError.BAD_PARAM, "请输入内容或添加图片");
        } else {
            String bookId = r.opt("bookId");
            if (bookId != null) f.bookId = bookId;
            if (f.content.trim().isEmpty() && f.imgs.isEmpty()) throw new ApiError(ApiError.BAD_PARAM, "请输入内容或添加图片");
        }
        f.disableDownloadPic = r.i("disableDownloadPic", 0) == 1;
        f.backgroundId = r.opt("backgroundId");
        store(f, c, usr);
        return obj("id", f.id, "url", s.feedUrl(f), "circleId", c.id);
    }

    private void store(Store.Feed f, Store.Circle c, String usr) {
        f.id = s.newFeedId();
        f.circleId = c.id;
        f.usr = usr;
        f.createTime = s.now();
        f.updateTime = f.createTime;
        s.feeds.put(f.id, f);
    }

    private JSONObject successBody(Store.Feed f, String title, String topic) {
        String link = s.feedUrl(f);
        JSONObject share = obj("title", title, "desc", topic + " " + (f.content.length() > 40 ? f.content.substring(0, 40) : f.content),
                "link", link, "img_url", f.imgs.isEmpty() ? s.avatar(f.usr) : f.imgs.get(0),
                "posterUrl", s.baseUrl + "/zygroup/poster?id=" + f.id + "&circleId=" + f.circleId);
        JSONObject dialog = obj("buttonText", "分享给好友", "url", link, "title", "发布成功",
                "content", "你的作品已发布到「" + circle(f.circleId).name + "」", "share", share);
        return obj("id", f.id, "url", link, "publishSDialog", dialog);
    }

    /** Activity (game) entries. */
    private Object publishEntry(Req r, String usr, int type) {
        Store.Circle c = postTarget(r, usr);
        String gameId = r.opt("gameId");
        Catalog.Game g = gameId == null ? null : Catalog.GAMES.get(gameId);
        if (gameId != null && g == null) throw new ApiError(ApiError.NOT_FOUND, "活动不存在或已结束");
        Store.Feed f = new Store.Feed();
        f.kind = Store.KIND_ENTRY;
        f.type = type;
        f.gameId = gameId;
        f.source = r.opt("source");
        f.content = r.str("content", "");
        f.imgs = splitImgs(r.opt("imgs"));
        f.disableDownloadPic = r.i("disableDownloadPic", 0) == 1;
        if (f.content.trim().isEmpty() && f.imgs.isEmpty()) throw new ApiError(ApiError.BAD_PARAM, "请输入内容或添加图片");
        store(f, c, usr);
        return successBody(f, s.nick(usr) + "参加了" + (g == null ? "家族活动" : g.topic), g == null ? "" : g.topic);
    }

    /** Works (submitType 1 article, 2 pictures); id present = edit. */
    private Object publishWorks(Req r, String usr) {
        int submitType = r.i("submitType", 0);
        if (submitType != 1 && submitType != 2) throw new ApiError(ApiError.BAD_PARAM, "未知的作品类型 " + submitType);
        String cid = r.opt("circleId");
        Store.Circle c = cid == null ? s.home(usr) : circle(cid);
        if (c.home && !usr.equals(c.owner)) throw new ApiError(ApiError.NOT_MEMBER, "不能发布到他人的空间");
        if (!c.home) {
            member(c, usr);
            if (c.banned.contains(usr)) throw new ApiError(ApiError.BANNED, "你已被族长禁言，暂时无法发布");
        }
        String matchId = r.opt("matchId");
        Catalog.Match m = matchId == null ? null : Catalog.MATCHES.get(matchId);
        if (matchId != null && m == null) throw new ApiError(ApiError.NOT_FOUND, "活动不存在或已结束");
        if (m != null && m.submitType != submitType) throw new ApiError(ApiError.BAD_PARAM, "该活动只接受" + (m.submitType == 1 ? "文章" : "图片") + "作品");
        String title = r.str("title", "").trim();
        String content = r.str("content", "");
        List<String> imgs = submitType == 2 ? splitImgs(r.opt("imgs")) : new ArrayList<>();
        if (submitType == 1 && title.isEmpty()) throw new ApiError(ApiError.BAD_PARAM, "请输入作品标题");
        if (submitType == 1 && content.trim().isEmpty()) throw new ApiError(ApiError.BAD_PARAM, "请输入作品内容");
        if (submitType == 2 && imgs.isEmpty()) throw new ApiError(ApiError.BAD_PARAM, "请至少添加一张图片");
        int display = r.i("display", 1);
        if (display < 1 || display > 3) throw new ApiError(ApiError.BAD_PARAM, "可见范围无效");

        Store.Feed f;
        String id = r.opt("id");
        if (id != null) {
            int fid;
            try {
                fid = Integer.parseInt(id);
            } catch (NumberFormatException e) {
                throw new ApiError(ApiError.BAD_PARAM, "作品id无效");
            }
            f = s.feeds.get(fid);
            if (f == null || f.kind != Store.KIND_WORKS) throw new ApiError(ApiError.NOT_FOUND, "作品不存在或已删除");
            if (!usr.equals(f.usr)) throw new ApiError(ApiError.NOT_OWNER, "只能修改自己的作品");
            f.circleId = c.id;
            f.updateTime = s.now();
        } else {
            f = new Store.Feed();
            f.kind = Store.KIND_WORKS;
            f.type = 1;
        }
        f.matchId = matchId;
        f.paperId = r.opt("paperId");
        f.title = title;
        f.subTitle = submitType == 1 ? r.str("subTitle", "") : "";
        f.content = content;
        f.imgs = imgs;
        f.contentTag = r.str("contentTag", "");
        if ("null".equals(f.contentTag)) f.contentTag = "";
        f.source = r.opt("source");
        f.submitType = submitType;
        f.display = display;
        f.series = r.i("series", 0) == 1 ? 1 : 0;
        f.disableDownloadPic = submitType == 2 && r.i("disableDownloadPic", 0) == 1;
        if (m != null && m.disableDownloadPic == 2) f.disableDownloadPic = true;
        if (id == null) store(f, c, usr);
        return successBody(f, s.nick(usr) + "的作品《" + (title.isEmpty() ? "无题" : title) + "》", m == null ? "" : m.topic);
    }

    // ---------------------------------------------------------------- works: my works, article detail, article menu

    private JSONObject worksItem(Store.Feed f) {
        Store.Circle c = s.circles.get(f.circleId);
        JSONObject o = new JSONObject(true);
        o.put("id", f.id);
        o.put("circleId", f.circleId);
        o.put("circleName", c == null ? "" : c.name);
        o.put("state", 1);
        o.put("publishTime", f.createTime);
        o.put("updateTime", f.updateTime);
        o.put("series", f.series);
        o.put("display", f.display);
        o.put("submitType", f.submitType);
        o.put("matchId", f.matchId == null ? "" : f.matchId);
        o.put("paperId", f.paperId == null ? "" : f.paperId);
        JSONObject content = new JSONObject(true);
        content.put("title", f.title);
        content.put("subTitle", f.subTitle);
        content.put("content", f.content);
        content.put("disableDownloadPic", f.disableDownloadPic ? 1 : 0);
        content.put("contentTag", f.contentTag);
        content.put("img", new JSONArray(new ArrayList<>(f.imgs)));
        content.put("original", new JSONArray(new ArrayList<>(f.imgs)));
        content.put("thumb", new JSONArray(new ArrayList<>(Store.thumbs(f.imgs))));
        o.put("content", content);
        o.put("tagInfo", obj("name", Catalog.workTagName(f.contentTag), "code", f.contentTag));
        o.put("likeCount", f.likes.size());
        o.put("url", s.feedUrl(f));
        return o;
    }

    private Object myWorks(Req r) {
        String usr = caller(r);
        int page = Math.max(1, r.i("page", 1));
        int pageSize = clamp(r.i("pageSize", 20), 1, 100);
        String kw = r.opt("keyword");
        String key = kw == null ? null : kw.toLowerCase();
        List<Store.Feed> mine = new ArrayList<>();
        for (Store.Feed f : s.feeds.values()) {
            if (f.kind != Store.KIND_WORKS || !usr.equals(f.usr) || !s.circles.containsKey(f.circleId)) continue;
            if (key != null && !(f.title.toLowerCase().contains(key) || f.subTitle.toLowerCase().contains(key)
                    || f.content.toLowerCase().contains(key) || Catalog.workTagName(f.contentTag).contains(kw))) continue;
            mine.add(f);
        }
        mine.sort((a, b) -> Long.compare(b.updateTime, a.updateTime) != 0 ? Long.compare(b.updateTime, a.updateTime) : b.id - a.id);
        JSONArray list = new JSONArray();
        int from = (page - 1) * pageSize;
        for (int i = from; i < mine.size() && i < from + pageSize; i++) list.add(worksItem(mine.get(i)));
        Store.Circle home = s.home(usr);
        JSONObject body = new JSONObject(true);
        body.put("myWorld", obj("circleId", home.id, "circleName", home.name));
        body.put("feedList", list);
        body.put("total", mine.size());
        body.put("limitDays", Catalog.WORKS_LIMIT_DAYS);
        body.put("pager", pager(page, pageSize, mine.size()));
        return body;
    }

    /** The client maps this body onto its Note class (public m* fields); both spellings are sent. */
    private Object articleDetail(Req r) {
        String usr = caller(r);
        Store.Feed f = s.feeds.get(r.i("noteId", r.i("id", -1)));
        if (f == null || f.kind != Store.KIND_WORKS || !s.visible(f, usr)) throw new ApiError(ApiError.NOT_FOUND, "作品不存在或已删除");
        JSONObject o = worksItem(f);
        Store.Circle c = s.circles.get(f.circleId);
        o.put("mNoteId", (long) f.id);
        o.put("mActivityId", f.matchId == null ? "" : f.matchId);
        o.put("mTitle", f.title);
        o.put("mSubTitle", f.subTitle);
        o.put("mContent", f.content);
        o.put("mModifiedTime", f.updateTime);
        o.put("mPublishCicleId", f.circleId);
        o.put("mPublishCicleText", c == null ? "" : c.name);
        o.put("mContentTags", f.contentTag);
        o.put("mType", f.submitType);
        o.put("mSerial", f.series == 1);
        o.put("mDisableDownloadPic", f.disableDownloadPic);
        o.put("mStatus", 1);
        o.put("mVisiblity", f.display);
        o.put("mPaperId", f.paperId == null ? "" : f.paperId);
        o.put("usr", f.usr);
        o.put("userInfo", obj("avatar", s.avatar(f.usr), "name", s.nick(f.usr)));
        return o;
    }

    /** Tabs of a "biz_type" page, built for the caller. */
    private Object articleMenu(Req r) {
        String usr = caller(r);
        String type = r.str("type", "mypublish");
        JSONArray tabs = new JSONArray();
        String b = s.baseUrl;
        if ("mypublish".equals(type)) {
            int feedsN = 0, worksN = 0;
            for (Store.Feed f : s.feeds.values()) {
                if (!usr.equals(f.usr) || !s.circles.containsKey(f.circleId)) continue;
                if (f.kind == Store.KIND_WORKS) worksN++;
                else feedsN++;
            }
            tabs.add(obj("name", "动态(" + feedsN + ")", "url", b + "/zygroup/person?uid=" + usr + "&tab=feed&launch=inpage"));
            tabs.add(obj("name", "作品(" + worksN + ")", "url", b + "/zygroup/person?uid=" + usr + "&tab=works&launch=inpage"));
        } else {
            for (Store.Circle c : s.groupsOf(usr, false)) {
                tabs.add(obj("name", c.name, "url", b + "/zygroup/circle?circleId=" + c.id + "&tab=" + type + "&launch=inpage"));
            }
            if (tabs.isEmpty()) tabs.add(obj("name", type, "url", b + "/zygroup/article/list?type=" + type + "&launch=inpage"));
        }
        return tabs;
    }
}
