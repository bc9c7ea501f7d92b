/*
 * Stand-in replacement for the plug-in's backend (the real server is not available).
 * In-memory state: circles, members, applications, feed items (messages, entries, works),
 * tasks, uploaded images and per-user counters. All access is under the Store's monitor.
 */
package com.torbedor.k12.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds circles, join applications, feed items, tasks, uploaded images and per-user data in
 * insertion-ordered maps keyed by id, with counters handing out sequential ids and now() handing
 * out strictly increasing times. Personal spaces are created lazily on first lookup, while group
 * circles change through helpers: adding a member also marks that user's pending applications to
 * the circle as allowed, and dropping a circle deletes its feed items and tasks and expires its
 * pending applications. The JSON view methods read the same maps to build ordered fastjson
 * objects, and derive values there rather than storing them, such as task status and current day,
 * pinned-first feed order, per-viewer likes and blocks, and view counts. The snapshot combines
 * these views with extra stored fields for the whole state, reporting each image's size but not
 * its bytes.
 */
final class Store {
    /** Offset that puts pinned feed items above all others in the order key. */
    static final long PIN_BASE = 10_000_000_000_000L;

    // ---------------------------------------------------------------- entities

    static final class Circle {
        String id;
        String name;
        String owner;
        String remark = "";
        int tag;
        long createTime;
        String inviteCode;
        int joinType = 1;
        /** A user's personal space ("myWorld"), not a group. */
        boolean home;
        /** usr -> join time, in join order; the owner is the first member. */
        final LinkedHashMap<String, Long> members = new LinkedHashMap<>();
        final Set<String> banned = new LinkedHashSet<>();
        /** blocker -> users whose posts the blocker no longer sees. */
        final Map<String, Set<String>> blocks = new HashMap<>();

        boolean isMember(String usr) {
            return members.containsKey(usr);
        }

        boolean blocked(String viewer, String author) {
            Set<String> s = blocks.get(viewer);
            return s != null && s.contains(author);
        }
    }

    static final class Application {
        String id;
        String circleId;
        String circleName;
        String applicant;
        /** Owner of the circle when the application was filed (kept after a dismissal). */
        String owner;
        long time;
        /** 1 pending, 2 allowed, 3 rejected, 4 expired (circle gone or applicant joined otherwise). */
        int result = 1;
        String handler;
        long handledTime;
    }

    static final int KIND_MESSAGE = 0;
    static final int KIND_ENTRY = 1;
    static final int KIND_WORKS = 2;

    static final class Feed {
        int id;
        int kind;
        String circleId;
        String usr;
        int type;
        String content = "";
        List<String> imgs = new ArrayList<>();
        String bookId;
        int bookType;
        String taskId;
        boolean disableDownloadPic;
        String backgroundId;
        long createTime;
        long updateTime;
        long topTime;
        final LinkedHashSet<String> likes = new LinkedHashSet<>();
        final Set<String> viewers = new HashSet<>();
        // entries
        String gameId;
        String source;
        // works
        String matchId;
        String paperId;
        String title = "";
        String subTitle = "";
        String contentTag = "";
        int submitType;
        int display = 1;
        int series;

        long orderKey() {
            return topTime > 0 ? PIN_BASE + topTime : createTime;
        }
    }

    static final class Task {
        String id;
        String circleId;
        String owner;
        int taskType;
        String name;
        String bookId;
        String bookName;
        long startTime;
        long endTime;
        int days;
        boolean stopped;
        long stopTime;

        /** 1 running, 2 over (time is up), 3 stopped by the owner. */
        int status(long now) {
            if (stopped) return 3;
            return now >= endTime ? 2 : 1;
        }
    }

    static final class Image {
        String id;
        String usr;
        int type;
        String fileName;
        String contentType;
        byte[] data;
        long time;
        int w;
        int h;
    }

    static final class UserData {
        String usr;
        String homeCircleId;
        int coins;
        String uploadDay;
        int uploadsToday;
        String replyDay;
        int replyUsedToday;
        int replyTools;
        /** integralType|jobId -> record */
        final LinkedHashMap<String, JSONObject> finishedTasks = new LinkedHashMap<>();
    }

    // ---------------------------------------------------------------- state

    final LinkedHashMap<String, Circle> circles = new LinkedHashMap<>();
    final LinkedHashMap<String, Application> applications = new LinkedHashMap<>();
    final LinkedHashMap<Integer, Feed> feeds = new LinkedHashMap<>();
    final LinkedHashMap<String, Task> tasks = new LinkedHashMap<>();
    final LinkedHashMap<String, Image> images = new LinkedHashMap<>();
    final LinkedHashMap<String, UserData> users = new LinkedHashMap<>();

    private long nextCircleId = 100001;
    private long nextApplyId = 90001;
    private int nextFeedId = 1;
    private long nextTaskId = 5001;
    private long nextImageId = 1;
    private long lastTime;
    private final SecureRandom random = new SecureRandom();

    String baseUrl = "";

    // ---------------------------------------------------------------- basics

    /** Strictly increasing wall-clock millis, so cursors based on times never tie. */
    long now() {
        long t = System.currentTimeMillis();
        if (t <= lastTime) t = lastTime + 1;
        lastTime = t;
        return t;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    UserData user(String usr) {
        UserData u = users.get(usr);
        if (u == null) {
            u = new UserData();
            u.usr = usr;
            users.put(usr, u);
        }
        return u;
    }

    String nick(String usr) {
        return usr;
    }

    String avatar(String usr) {
        return baseUrl + "/avatar/" + usr + ".png";
    }

    String newCircleId() {
        return String.valueOf(nextCircleId++);
    }

    String newApplyId() {
        return String.valueOf(nextApplyId++);
    }

    int newFeedId() {
        return nextFeedId++;
    }

    String newTaskId() {
        return String.valueOf(nextTaskId++);
    }

    String newImageId() {
        return String.valueOf(nextImageId++);
    }

    String newInviteCode() {
        String alphabet = "0123456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
            String code = sb.toString();
            if (circleByCode(code) == null) return code;
        }
    }

    Circle circleByCode(String code) {
        if (code == null) return null;
        String c = code.trim().toUpperCase();
        for (Circle ci : circles.values()) {
            if (!ci.home && c.equals(ci.inviteCode)) return ci;
        }
        return null;
    }

    /** The user's personal space, created on first use. */
    Circle home(String usr) {
        UserData u = user(usr);
        Circle c = u.homeCircleId == null ? null : circles.get(u.homeCircleId);
        if (c == null) {
            c = new Circle();
            c.id = newCircleId();
            c.home = true;
            c.owner = usr;
            c.name = nick(usr) + "的空间";
            c.createTime = now();
            c.members.put(usr, c.createTime);
            circles.put(c.id, c);
            u.homeCircleId = c.id;
        }
        return c;
    }

    List<Circle> groupsOf(String usr, boolean ownedOnly) {
        List<Circle> out = new ArrayList<>();
        for (Circle c : circles.values()) {
            if (c.home) continue;
            if (ownedOnly ? usr.equals(c.owner) : c.isMember(usr)) out.add(c);
        }
        // newest joined first
        out.sort(Comparator.comparingLong((Circle c) -> c.members.getOrDefault(usr, 0L)).reversed());
        return out;
    }

    int ownedCount(String usr) {
        int n = 0;
        for (Circle c : circles.values()) if (!c.home && usr.equals(c.owner)) n++;
        return n;
    }

    /** Removes a circle with everything hanging on it; open applications expire. */
    void dropCircle(Circle c) {
        circles.remove(c.id);
        feeds.values().removeIf(f -> c.id.equals(f.circleId));
        tasks.values().removeIf(t -> c.id.equals(t.circleId));
        long t = now();
        for (Application a : applications.values()) {
            if (c.id.equals(a.circleId) && a.result == 1) {
                a.result = 4;
                a.handledTime = t;
            }
        }
    }

    void addMember(Circle c, String usr) {
        if (c.isMember(usr)) return;
        c.members.put(usr, now());
        // Other open applications of this user to this circle are settled.
        for (Application a : applications.values()) {
            if (c.id.equals(a.circleId) && usr.equals(a.applicant) && a.result == 1) {
                a.result = 2;
                a.handledTime = now();
                a.handler = c.owner;
            }
        }
    }

    void removeMember(Circle c, String usr) {
        c.members.remove(usr);
        c.banned.remove(usr);
        c.blocks.remove(usr);
        for (Set<String> s : c.blocks.values()) s.remove(usr);
    }

    // ---------------------------------------------------------------- JSON views

    JSONObject circleJson(Circle c) {
        JSONObject o = new JSONObject(true);
        o.put("circleId", c.id);
        o.put("circleName", c.name);
        o.put("owner", c.owner);
        o.put("ownerName", nick(c.owner));
        o.put("state", 0);
        o.put("backAlpha", 1.0f);
        o.put("backColor", String.format("#%06X", (c.id.hashCode() * 2654435761L) & 0xFFFFFFL | 0x404040L));
        o.put("backImage", "");
        o.put("circleType", c.home ? 0 : 1);
        o.put("tag", c.tag);
        o.put("tagName", c.home ? "" : Catalog.TAGS.getOrDefault(c.tag, ""));
        o.put("memberMaxCount", c.home ? 1 : Catalog.MEMBER_MAX_COUNT);
        o.put("memberCount", c.members.size());
        o.put("memberTotal", c.members.size());
        o.put("remark", c.remark == null ? "" : c.remark);
        o.put("isGroup", c.home ? 0 : 1);
        o.put("avatar", avatar(c.owner));
        o.put("createTime", c.createTime);
        // The works tags a work published to this circle can take.
        JSONArray tags = new JSONArray();
        for (String[] w : Catalog.WORK_TAGS) {
            JSONObject t = new JSONObject(true);
            t.put("name", w[1]);
            t.put("code", w[0]);
            tags.add(t);
        }
        o.put("tags", tags);
        return o;
    }

    JSONObject memberJson(Circle c, String usr, String viewer) {
        JSONObject o = new JSONObject(true);
        o.put("usr", usr);
        o.put("name", nick(usr));
        o.put("avatar", avatar(usr));
        o.put("isBan", c.banned.contains(usr) ? 1 : 0);
        o.put("isBlock", viewer != null && c.blocked(viewer, usr) ? 1 : 0);
        o.put("jumpUrl", baseUrl + "/zygroup/person?uid=" + usr);
        o.put("role", usr.equals(c.owner) ? 1 : 2);
        o.put("state", 1);
        o.put("joinTime", c.members.getOrDefault(usr, 0L));
        return o;
    }

    JSONObject applicationJson(Application a) {
        Circle c = circles.get(a.circleId);
        String owner = c != null ? c.owner : a.owner;
        JSONObject o = new JSONObject(true);
        o.put("applyId", a.id);
        o.put("applyTime", fmt(a.time));
        o.put("applyTimeRaw", a.time);
        o.put("applyUser", a.applicant);
        o.put("applyUserNick", nick(a.applicant));
        o.put("applyUserAvatar", avatar(a.applicant));
        String accept = a.handler != null ? a.handler : owner;
        o.put("acceptUser", accept == null ? "" : accept);
        o.put("acceptUserNick", accept == null ? "" : nick(accept));
        o.put("acceptUserAvatar", accept == null ? "" : avatar(accept));
        o.put("classId", a.circleId);
        o.put("className", c != null ? c.name : a.circleName);
        o.put("status", a.result == 1 ? 1 : 2);
        o.put("result", a.result);
        return o;
    }

    String bookName(String bookId) {
        if (bookId == null) return "";
        for (Task t : tasks.values()) {
            if (bookId.equals(t.bookId) && t.bookName != null && !t.bookName.isEmpty()) return t.bookName;
        }
        return "书籍" + bookId;
    }

    String feedUrl(Feed f) {
        return baseUrl + "/zygroup/article?wvi=zygroup&id=" + f.id + "&circleId=" + f.circleId;
    }

    static List<String> thumbs(List<String> imgs) {
        List<String> out = new ArrayList<>();
        for (String s : imgs) out.add(s + (s.contains("?") ? "&" : "?") + "thumb=1");
        return out;
    }

    JSONObject feedJson(Feed f, String viewer) {
        Circle c = circles.get(f.circleId);
        JSONObject o = new JSONObject(true);
        JSONObject content = new JSONObject(true);
        content.put("content", f.kind == KIND_WORKS && !f.title.isEmpty()
                ? f.title + (f.content.isEmpty() ? "" : "\n" + f.content) : f.content);
        content.put("img", new JSONArray(new ArrayList<>(f.imgs)));
        content.put("thumb", new JSONArray(new ArrayList<>(thumbs(f.imgs))));
        content.put("pic", f.imgs.isEmpty() ? (f.bookId != null ? baseUrl + "/static/book_" + f.bookId + ".png" : "") : f.imgs.get(0));
        if (f.bookId != null) {
            content.put("bookId", f.bookId);
            content.put("bookName", bookName(f.bookId));
            content.put("bookType", f.bookType);
            content.put("author", "");
            content.put("bookDescription", "");
            content.put("chapterCount", 0);
        }
        content.put("speaker", "");
        content.put("url", feedUrl(f));
        o.put("content", content);
        o.put("createTime", fmt(f.createTime));
        o.put("haveImg", f.imgs.isEmpty() ? 0 : 1);
        o.put("id", f.id);
        o.put("circleId", f.circleId);
        o.put("isLike", viewer != null && f.likes.contains(viewer) ? 1 : 0);
        o.put("type", f.type == 2 ? 2 : 1);
        o.put("publishType", f.type);
        o.put("top", f.topTime > 0 ? 1 : 0);
        o.put("updateTime", fmt(f.updateTime));
        o.put("usr", f.usr);
        JSONObject ui = new JSONObject(true);
        ui.put("avatar", avatar(f.usr));
        ui.put("name", nick(f.usr));
        o.put("userInfo", ui);
        JSONArray likes = new JSONArray();
        for (String u : f.likes) likes.add(nick(u));
        o.put("likeUsrs", likes);
        o.put("state", 0);
        o.put("viewCount", String.valueOf(f.viewers.size()));
        o.put("senderType", c != null && f.usr.equals(c.owner) ? 1 : 2);
        o.put("isGroup", c != null && !c.home ? 1 : 0);
        o.put("orderTime", String.valueOf(f.orderKey()));
        o.put("taskId", f.taskId == null ? "" : f.taskId);
        return o;
    }

    /** Whether viewer may see f at all (private works, blocked authors). */
    boolean visible(Feed f, String viewer) {
        Circle c = circles.get(f.circleId);
        if (c == null) return false;
        if (f.kind == KIND_WORKS && f.display == 3 && !f.usr.equals(viewer)) return false;
        return viewer == null || !c.blocked(viewer, f.usr);
    }

    int fulfilled(Task t) {
        Set<String> who = new HashSet<>();
        for (Feed f : feeds.values()) if (t.id.equals(f.taskId)) who.add(f.usr);
        return who.size();
    }

    static String statusText(int status) {
        return status == 1 ? "进行中" : status == 2 ? "已结束" : "已终止";
    }

    /** Fields shared by the task list item (GroupTaskBean) and the task info (GroupTaskInfo). */
    JSONObject taskJson(Task t, boolean infoShape) {
        long now = System.currentTimeMillis();
        Circle c = circles.get(t.circleId);
        int status = t.status(now);
        int totalDays = t.days;
        long end = t.stopped ? Math.min(t.stopTime, t.endTime) : Math.min(now, t.endTime);
        int currentDay = (int) Math.max(1, Math.min(totalDays, (end - t.startTime) / 86_400_000L + 1));
        JSONObject o = new JSONObject(true);
        o.put("taskId", t.id);
        o.put("circleId", t.circleId);
        o.put("taskName", t.name);
        o.put("taskType", infoShape ? String.valueOf(t.taskType) : (Object) t.taskType);
        o.put("days", String.valueOf(t.days));
        o.put("dailyTime", 30);
        o.put("byChapterOrBook", "book");
        o.put("wordCount", "");
        o.put("status", status);
        o.put("startTime", t.startTime);
        o.put("endTime", t.endTime);
        o.put("bookId", t.bookId == null ? "" : t.bookId);
        o.put("bookName", t.bookName == null ? "" : t.bookName);
        o.put("authorName", "");
        o.put("picUrl", t.bookId == null ? "" : baseUrl + "/static/book_" + t.bookId + ".png");
        o.put("chapterStr", "");
        o.put("taskDesc", t.bookName == null || t.bookName.isEmpty() ? t.name : "阅读《" + t.bookName + "》");
        o.put("teacherText", "");
        o.put("owner", t.owner);
        o.put("currentDay", currentDay);
        o.put("totalDays", totalDays);
        o.put("planningCycle", t.days);
        o.put("bookDesc", "");
        if (infoShape) {
            o.put("isGroup", c != null && !c.home ? 1 : 0);
        } else {
            o.put("statusText", statusText(status));
            o.put("fulfilTaskPersons", fulfilled(t));
            o.put("totalPersons", c == null ? 0 : c.members.size());
        }
        return o;
    }

    /** Tasks of a circle: running ones first, newest first within each group. */
    List<Task> tasksOf(String circleId) {
        long now = System.currentTimeMillis();
        List<Task> out = new ArrayList<>();
        for (Task t : tasks.values()) if (circleId.equals(t.circleId)) out.add(t);
        out.sort((a, b) -> {
            int sa = a.status(now) == 1 ? 0 : 1, sb = b.status(now) == 1 ? 0 : 1;
            if (sa != sb) return sa - sb;
            return Long.compare(b.startTime, a.startTime);
        });
        return out;
    }

    /** Whole state as JSON (images without their bytes). */
    JSONObject snapshot() {
        JSONObject o = new JSONObject(true);
        JSONArray cs = new JSONArray();
        for (Circle c : circles.values()) {
            JSONObject j = circleJson(c);
            j.put("home", c.home);
            j.put("inviteCode", c.inviteCode);
            j.put("joinType", c.joinType);
            j.put("members", new JSONArray(new ArrayList<>(c.members.keySet())));
            j.put("banned", new JSONArray(new ArrayList<>(c.banned)));
            JSONObject bl = new JSONObject(true);
            for (Map.Entry<String, Set<String>> e : c.blocks.entrySet()) {
                bl.put(e.getKey(), new JSONArray(new ArrayList<>(e.getValue())));
            }
            j.put("blocks", bl);
            cs.add(j);
        }
        o.put("circles", cs);
        JSONArray as = new JSONArray();
        for (Application a : applications.values()) as.add(applicationJson(a));
        o.put("applications", as);
        JSONArray fs = new JSONArray();
        for (Feed f : feeds.values()) fs.add(feedRecord(f));
        o.put("feeds", fs);
        JSONArray ts = new JSONArray();
        for (Task t : tasks.values()) ts.add(taskJson(t, false));
        o.put("tasks", ts);
        JSONArray is = new JSONArray();
        for (Image i : images.values()) {
            JSONObject j = new JSONObject(true);
            j.put("id", i.id);
            j.put("usr", i.usr);
            j.put("type", i.type);
            j.put("fileName", i.fileName);
            j.put("size", i.data.length);
            j.put("w", i.w);
            j.put("h", i.h);
            j.put("url", imageUrl(i));
            is.add(j);
        }
        o.put("images", is);
        JSONObject us = new JSONObject(true);
        for (UserData u : users.values()) {
            JSONObject j = new JSONObject(true);
            j.put("coins", u.coins);
            j.put("homeCircleId", u.homeCircleId);
            j.put("uploadsToday", today().equals(u.uploadDay) ? u.uploadsToday : 0);
            j.put("finishedTasks", new JSONArray(new ArrayList<>(u.finishedTasks.values())));
            us.put(u.usr, j);
        }
        o.put("users", us);
        return o;
    }

    String imageUrl(Image i) {
        return baseUrl + "/img/" + i.id + ".jpg";
    }

    /** Raw record of a feed item (all stored fields), for tests and the snapshot. */
    JSONObject feedRecord(Feed f) {
        JSONObject j = new JSONObject(true);
        j.put("id", f.id);
        j.put("kind", f.kind == KIND_MESSAGE ? "message" : f.kind == KIND_ENTRY ? "entry" : "works");
        j.put("circleId", f.circleId);
        j.put("usr", f.usr);
        j.put("type", f.type);
        j.put("content", f.content);
        j.put("imgs", new JSONArray(new ArrayList<>(f.imgs)));
        j.put("bookId", f.bookId);
        j.put("bookType", f.bookType);
        j.put("taskId", f.taskId);
        j.put("disableDownloadPic", f.disableDownloadPic ? 1 : 0);
        j.put("backgroundId", f.backgroundId);
        j.put("createTime", f.createTime);
        j.put("updateTime", f.updateTime);
        j.put("top", f.topTime > 0 ? 1 : 0);
        j.put("likes", new JSONArray(new ArrayList<>(f.likes)));
        j.put("gameId", f.gameId);
        j.put("source", f.source);
        j.put("matchId", f.matchId);
        j.put("paperId", f.paperId);
        j.put("title", f.title);
        j.put("subTitle", f.subTitle);
        j.put("contentTag", f.contentTag);
        j.put("submitType", f.submitType);
        j.put("display", f.display);
        j.put("series", f.series);
        return j;
    }
}
