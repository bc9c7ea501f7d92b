/*
 * Stand-in replacement for the plug-in's backend (the real server is not available).
 * Circles (create/edit/detail/lists/dismiss/exit/invite/join/tags/setting), join
 * applications and member management.
 */
package com.torbedor.k12.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each handler reads its parameters from Req, works on the shared Store s, and either returns a
 * body or throws ApiError; register binds each path to one handler.
 */
final class CircleRoutes extends Routes {
    CircleRoutes(Store s) {
        super(s);
    }

    @Override
    void register(Map<String, Handler> t) {
        t.put("/zybk/api/circle/circle/create", this::create);
        t.put("/zybk/api/circle/circle/edit", this::edit);
        t.put("/zybk/api/circle/circle/surplus", this::surplus);
        t.put("/zybk/api/circle/circle/detail", this::detail);
        t.put("/zybk/api/circle/circle/created", r -> listBody(r, s.groupsOf(caller(r), true)));
        t.put("/zybk/api/circle/circle/list", this::list);
        t.put("/zybk/api/circle/group/post", this::postable);
        t.put("/zybk/api/circle/group/all", r -> listBody(r, s.groupsOf(caller(r), false)));
        t.put("/zybk/api/circle/circle/dismiss", this::dismiss);
        t.put("/zybk/api/circle/circle/exit", this::exit);
        t.put("/zybk/api/circle/invite", this::invite);
        t.put("/zybk/api/circle/circle/join", this::join);
        t.put("/zybk/api/circle/circle/tags", r -> tags());
        t.put("/zybk/api/circle/circle/setting", this::setting);
        t.put("/zybk/api/circle/apply/auth", this::applyAuth);
        t.put("/zybk/api/circle/apply/list", r -> applyList(r, true));
        t.put("/zybk/api/circle/apply/mylist", r -> applyList(r, false));
        t.put("/zybk/api/circle/apply/operation", this::applyOperation);
        t.put("/zybk/api/circle/member/list", this::memberList);
        t.put("/zybk/api/circle/member/ban", this::ban);
        t.put("/zybk/api/circle/member/block", this::block);
        t.put("/zybk/api/circle/member/remove", this::removeMembers);
    }

    // ---------------------------------------------------------------- create, edit

    private String checkedName(Req r) {
        String name = r.opt("circleName");
        if (name == null) throw new ApiError(ApiError.BAD_PARAM, "请输入家族名称");
        // codePointCount counts characters rather than UTF-16 units, so a 20-character name still
        // passes when some characters take two units.
        if (name.codePointCount(0, name.length()) > Catalog.MAX_NAME_LENGTH) {
            throw new ApiError(ApiError.BAD_PARAM, "家族名称不能超过" + Catalog.MAX_NAME_LENGTH + "个字");
        }
        return name;
    }

    private int checkedTag(Req r) {
        int tag = r.i("tag", 0);
        if (!Catalog.TAGS.containsKey(tag)) throw new ApiError(ApiError.BAD_PARAM, "请选择家族标签");
        return tag;
    }

    private String checkedRemark(Req r) {
        String remark = r.opt("remark");
        if (remark == null) return "";
        if (remark.codePointCount(0, remark.length()) > Catalog.MAX_REMARK_LENGTH) {
            throw new ApiError(ApiError.BAD_PARAM, "家族简介不能超过" + Catalog.MAX_REMARK_LENGTH + "个字");
        }
        return remark;
    }

    private Object create(Req r) {
        String usr = caller(r);
        String name = checkedName(r);
        int tag = checkedTag(r);
        String remark = checkedRemark(r);
        // The quota is checked only after name, tag and remark are valid, so an owner of 5 circles
        // gets LIMIT, not BAD_PARAM, when all three are valid.
        if (s.ownedCount(usr) >= Catalog.MAX_OWNED_CIRCLES) {
            throw new ApiError(ApiError.LIMIT, "最多可创建" + Catalog.MAX_OWNED_CIRCLES + "个家族");
        }
        Store.Circle c = new Store.Circle();
        c.id = s.newCircleId();
        c.name = name;
        c.owner = usr;
        c.tag = tag;
        c.remark = remark;
        c.createTime = s.now();
        c.inviteCode = s.newInviteCode();
        c.members.put(usr, c.createTime);
        s.circles.put(c.id, c);
        return obj("circleId", c.id, "invitationCode", c.inviteCode);
    }

    private Object edit(Req r) {
        String usr = caller(r);
        Store.Circle c = group(r.need("circleId"));
        owner(c, usr);
        c.name = checkedName(r);
        c.tag = checkedTag(r);
        c.remark = checkedRemark(r);
        return obj("circleId", c.id);
    }

    // ---------------------------------------------------------------- surplus, detail, lists, group posts

    private Object surplus(Req r) {
        String usr = caller(r);
        // With 2 owned circles this gives 3; max(0, …) keeps the result from going below zero.
        int left = Math.max(0, Catalog.MAX_OWNED_CIRCLES - s.ownedCount(usr));
        return obj("surplus", left, "max", Catalog.MAX_OWNED_CIRCLES);
    }

    private Object detail(Req r) {
        String usr = caller(r);
        Store.Circle c = circle(r.need("circleId"));
        boolean isMember = c.isMember(usr);
        boolean filterTask = r.i("filterTask", 0) == 1;
        JSONObject base = s.circleJson(c);
        base.put("invitationCode", isMember && !c.home ? c.inviteCode : "");
        JSONObject body = new JSONObject(true);
        body.put("baseInfo", base);
        body.put("isSchoolApp", isMember ? 1 : 0);
        body.put("showPublishButton", usr.equals(c.owner) && !c.home ? 1 : 0);
        JSONArray tabs = new JSONArray();
        if (!c.home) {
            tabs.add(tab("动态", "feed", "/zygroup/circle?circleId=" + c.id + "&tab=feed"));
            tabs.add(tab("任务", "task", "/zygroup/task?circleId=" + c.id));
            tabs.add(tab("成员", "member", "/zygroup/family?circleId=" + c.id));
            tabs.add(tab("荣誉榜", "rank", "/zyuc/reward/classRoom/rank?circleId=" + c.id));
        }
        body.put("tabs", tabs);
        List<Store.Task> tasks = s.tasksOf(c.id);
        JSONArray list = new JSONArray();
        int shown = 3;
        // taskList holds at most 3 tasks, but the pager gets the full task count; filterTask=1
        // empties the list and keeps that count.
        if (!filterTask) {
            for (Store.Task t : tasks) {
                if (list.size() >= shown) break;
                list.add(s.taskJson(t, false));
            }
        }
        body.put("taskList", list);
        body.put("pager", limitPager(0, shown, tasks.size()));
        return body;
    }

    private JSONObject tab(String name, String icon, String path) {
        return obj("name", name, "pic", s.baseUrl + "/static/tab_" + icon + ".png", "url", s.baseUrl + path);
    }

    /** CircleListBody for a list of circles with page/pageSize paging (page starts at 1). */
    private Object listBody(Req r, List<Store.Circle> all) {
        String usr = caller(r);
        int page = Math.max(1, r.i("page", 1));
        int pageSize = clamp(r.i("pageSize", 20), 1, 100);
        JSONArray list = new JSONArray();
        // page 2 with pageSize 20 reads indices 20 to 39; a page past the end gives an empty list
        // with the same pager.
        int from = (page - 1) * pageSize;
        for (int i = from; i < all.size() && i < from + pageSize; i++) list.add(s.circleJson(all.get(i)));
        JSONObject body = new JSONObject(true);
        body.put("myWorld", s.circleJson(s.home(usr)));
        body.put("list", list);
        body.put("pager", pager(page, pageSize, all.size()));
        return body;
    }

    private Object list(Req r) {
        String usr = caller(r);
        boolean withGroup = r.i("withGroup", 1) == 1;
        return listBody(r, withGroup ? s.groupsOf(usr, false) : new ArrayList<>());
    }

    /** Circles the caller may post to now (a member and not muted). */
    private Object postable(Req r) {
        String usr = caller(r);
        List<Store.Circle> out = new ArrayList<>();
        for (Store.Circle c : s.groupsOf(usr, false)) if (!c.banned.contains(usr)) out.add(c);
        return listBody(r, out);
    }

    // ---------------------------------------------------------------- dismiss, exit, invite, join, tags, join setting

    private Object dismiss(Req r) {
        String usr = caller(r);
        Store.Circle c = group(r.need("circleId"));
        owner(c, usr);
        s.dropCircle(c);
        return obj("circleId", c.id);
    }

    private Object exit(Req r) {
        String usr = caller(r);
        Store.Circle c = group(r.need("circleId"));
        member(c, usr);
        if (usr.equals(c.owner)) throw new ApiError(ApiError.NOT_OWNER, "族长不能退出家族，可以选择解散家族");
        s.removeMember(c, usr);
        return obj("circleId", c.id);
    }

    private Object invite(Req r) {
        String usr = caller(r);
        Store.Circle c = group(r.need("circleId"));
        member(c, usr);
        JSONObject share = obj(
                "title", s.nick(usr) + "邀请你加入家族「" + c.name + "」",
                "description", "家族邀请码：" + c.inviteCode + "，已有" + c.members.size() + "位成员",
                "url", s.baseUrl + "/zygroup/circle?circleId=" + c.id + "&inviteCode=" + c.inviteCode);
        return obj("invitationCode", c.inviteCode, "memberMaxCount", Catalog.MEMBER_MAX_COUNT, "share", share);
    }

    private Object join(Req r) {
        String usr = caller(r);
        String code = r.opt("inviteCode");
        if (code == null) throw new ApiError(ApiError.BAD_PARAM, "请输入邀请码");
        Store.Circle c = s.circleByCode(code);
        if (c == null) throw new ApiError(ApiError.BAD_INVITE_CODE, "邀请码无效，请确认后重新输入");
        if (c.isMember(usr)) throw new ApiError(ApiError.ALREADY_MEMBER, "你已经是「" + c.name + "」的成员");
        if (c.members.size() >= Catalog.MEMBER_MAX_COUNT) throw new ApiError(ApiError.CIRCLE_FULL, "该家族成员已满");
        if (c.joinType == 3) throw new ApiError(ApiError.JOIN_REFUSED, "该家族暂不允许任何人加入");
        // joinType 2 never admits anyone: the first attempt stores a pending application and the
        // next attempt only repeats the message; both answer APPLY_PENDING.
        if (c.joinType == 2) {
            Store.Application open = null;
            for (Store.Application a : s.applications.values()) {
                if (c.id.equals(a.circleId) && usr.equals(a.applicant) && a.result == 1) open = a;
            }
            if (open == null) {
                open = new Store.Application();
                open.id = s.newApplyId();
                open.circleId = c.id;
                open.circleName = c.name;
                open.applicant = usr;
                open.owner = c.owner;
                open.time = s.now();
                s.applications.put(open.id, open);
                throw new ApiError(ApiError.APPLY_PENDING, "申请已提交，等待族长「" + s.nick(c.owner) + "」审核");
            }
            throw new ApiError(ApiError.APPLY_PENDING, "你已申请加入「" + c.name + "」，请耐心等待族长审核");
        }
        s.addMember(c, usr);
        JSONObject o = new JSONObject(true);
        o.put("circleId", c.id);
        o.put("circleName", c.name);
        o.put("circleType", 1);
        o.put("owner", c.owner);
        o.put("ownerName", s.nick(c.owner));
        o.put("memberCount", c.members.size());
        o.put("memberMaxCount", Catalog.MEMBER_MAX_COUNT);
        o.put("state", 0);
        return o;
    }

    private Object tags() {
        JSONArray a = new JSONArray();
        for (Map.Entry<Integer, String> e : Catalog.TAGS.entrySet()) a.add(obj("id", e.getKey(), "name", e.getValue()));
        return a;
    }

    private Object setting(Req r) {
        String usr = caller(r);
        Store.Circle c = group(r.need("circleId"));
        String act = r.str("act", "get");
        if ("set".equals(act)) {
            owner(c, usr);
            int jt = r.i("joinType", 0);
            if (jt < 1 || jt > 3) throw new ApiError(ApiError.BAD_PARAM, "加入方式无效");
            c.joinType = jt;
        } else if ("get".equals(act)) {
            member(c, usr);
        } else {
            throw new ApiError(ApiError.BAD_PARAM, "未知操作 " + act);
        }
        return obj("joinType", c.joinType, "circleId", c.id);
    }

    // ---------------------------------------------------------------- applications

    private Object applyAuth(Req r) {
        String usr = caller(r);
        int owned = s.ownedCount(usr);
        return obj("applyAuth", owned > 0 ? 1 : 0, "hasCreatedGroup", owned > 0 ? 1 : 0);
    }

    /**
     * toMe: applications to circles the caller owns; otherwise the caller's own. todo (pending)
     * pages by offsetTime (applyTimeRaw of the last pending item held, newest first); done is
     * sent with the first page only, since the client keeps it from there.
     */
    private Object applyList(Req r, boolean toMe) {
        String usr = caller(r);
        long offset = r.l("offsetTime", 0);
        int size = clamp(r.i("size", 20), 1, 100);
        List<Store.Application> todo = new ArrayList<>();
        List<Store.Application> done = new ArrayList<>();
        for (Store.Application a : s.applications.values()) {
            boolean mine;
            if (toMe) {
                Store.Circle c = s.circles.get(a.circleId);
                mine = usr.equals(c != null ? c.owner : a.owner);
            } else {
                mine = usr.equals(a.applicant);
            }
            if (!mine) continue;
            (a.result == 1 ? todo : done).add(a);
        }
        todo.sort((x, y) -> Long.compare(y.time, x.time));
        done.sort((x, y) -> Long.compare(Math.max(y.handledTime, y.time), Math.max(x.handledTime, x.time)));
        JSONArray todoJson = new JSONArray();
        for (Store.Application a : todo) {
            // Items at or after offsetTime are skipped, so offset 1000 lists only pending items
            // with time below 1000.
            if (offset > 0 && a.time >= offset) continue;
            if (todoJson.size() >= size) break;
            todoJson.add(s.applicationJson(a));
        }
        JSONArray doneJson = new JSONArray();
        if (offset <= 0) {
            for (Store.Application a : done) {
                if (doneJson.size() >= 50) break;
                doneJson.add(s.applicationJson(a));
            }
        }
        return obj("todo", todoJson, "done", doneJson);
    }

    private Object applyOperation(Req r) {
        String usr = caller(r);
        String act = r.need("act");
        Store.Application a = s.applications.get(r.need("applyId"));
        if (a == null) throw new ApiError(ApiError.NOT_FOUND, "申请不存在");
        Store.Circle c = s.circles.get(a.circleId);
        if (c == null) {
            // An application whose circle is gone is voided (result 4) once; every later call
            // still answers STATE.
            if (a.result == 1) {
                a.result = 4;
                a.handledTime = s.now();
            }
            throw new ApiError(ApiError.STATE, "该家族已解散，申请已失效", obj("status", 2, "result", a.result));
        }
        owner(c, usr);
        if (a.result != 1) {
            String what = a.result == 2 ? "已同意" : a.result == 3 ? "已拒绝" : "已失效";
            throw new ApiError(ApiError.STATE, "该申请" + what, obj("status", 2, "result", a.result));
        }
        if ("allow".equals(act)) {
            if (c.isMember(a.applicant)) {
                a.result = 4;
                a.handledTime = s.now();
                throw new ApiError(ApiError.STATE, "对方已是家族成员", obj("status", 2, "result", 4));
            }
            if (c.members.size() >= Catalog.MEMBER_MAX_COUNT) {
                throw new ApiError(ApiError.CIRCLE_FULL, "家族成员已满，无法同意", obj("status", 1, "result", 1));
            }
            a.handler = usr;
            s.addMember(c, a.applicant); // settles this application as allowed
            a.result = 2;
            a.handledTime = s.now();
        } else if ("reject".equals(act)) {
            a.result = 3;
            a.handler = usr;
            a.handledTime = s.now();
        } else {
            throw new ApiError(ApiError.BAD_PARAM, "未知操作 " + act);
        }
        return obj("status", 2, "result", a.result, "applyId", a.id);
    }

    // ---------------------------------------------------------------- members: list, ban, block, remove

    private Object memberList(Req r) {
        String usr = caller(r);
        Store.Circle c = group(r.need("circleId"));
        member(c, usr);
        int page = Math.max(1, r.i("page", 1));
        int pageSize = clamp(r.i("pageSize", 30), 1, 200);
        List<String> others = new ArrayList<>();
        // The owner is left out of the paged list and sent separately, so the pager total counts
        // the other members only.
        for (String m : c.members.keySet()) if (!m.equals(c.owner)) others.add(m);
        JSONArray list = new JSONArray();
        int from = (page - 1) * pageSize;
        for (int i = from; i < others.size() && i < from + pageSize; i++) list.add(s.memberJson(c, others.get(i), usr));
        JSONObject body = new JSONObject(true);
        body.put("circleInfo", s.circleJson(c));
        body.put("owner", s.memberJson(c, c.owner, usr));
        body.put("memberList", list);
        body.put("pager", pager(page, pageSize, others.size()));
        return body;
    }

    private String target(Req r, Store.Circle c, String usr) {
        String t = r.need("forbidUsr");
        if (!c.isMember(t)) throw new ApiError(ApiError.NOT_MEMBER, "对方不是该家族成员");
        if (t.equals(usr)) throw new ApiError(ApiError.BAD_PARAM, "不能对自己进行该操作");
        return t;
    }

    private Object ban(Req r) {
        String usr = caller(r);
        Store.Circle c = group(r.need("circleId"));
        owner(c, usr);
        String t = target(r, c, usr);
        String act = r.str("act", "ban");
        if ("ban".equals(act)) c.banned.add(t);
        else if ("unban".equals(act)) c.banned.remove(t);
        else throw new ApiError(ApiError.BAD_PARAM, "未知操作 " + act);
        return obj("forbidUsr", t, "isBan", c.banned.contains(t) ? 1 : 0);
    }

    /** type 2 blocks (hide that member's posts from me), type 1 lifts it. Any member may. */
    private Object block(Req r) {
        String usr = caller(r);
        Store.Circle c = group(r.need("circleId"));
        member(c, usr);
        String t = target(r, c, usr);
        int type = r.i("type", 2);
        if (type == 2) c.blocks.computeIfAbsent(usr, k -> new java.util.LinkedHashSet<>()).add(t);
        else if (type == 1) {
            java.util.Set<String> set = c.blocks.get(usr);
            if (set != null) set.remove(t);
        } else throw new ApiError(ApiError.BAD_PARAM, "未知操作类型 " + type);
        return obj("forbidUsr", t, "isBlock", c.blocked(usr, t) ? 1 : 0);
    }

    private Object removeMembers(Req r) {
        String usr = caller(r);
        Store.Circle c = group(r.need("circleId"));
        owner(c, usr);
        String names = r.need("userNames");
        List<String> targets = new ArrayList<>();
        // Names may be separated by ASCII or full-width commas, semicolons, bars or spaces; every
        // name is checked before any is removed, so one bad name leaves membership unchanged.
        for (String n : names.split("[,，;| ]+")) {
            n = n.trim();
            if (n.isEmpty()) continue;
            if (n.equals(c.owner)) throw new ApiError(ApiError.BAD_PARAM, "不能移除族长");
            if (!c.isMember(n)) throw new ApiError(ApiError.NOT_MEMBER, "「" + n + "」不是该家族成员");
            targets.add(n);
        }
        if (targets.isEmpty()) throw new ApiError(ApiError.BAD_PARAM, "缺少参数 userNames");
        for (String n : targets) s.removeMember(c, n);
        return obj("removed", new JSONArray(new ArrayList<Object>(targets)), "memberCount", c.members.size());
    }
}
