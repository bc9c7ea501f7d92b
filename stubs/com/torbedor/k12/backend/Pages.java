/*
 * Stand-in replacement for the plug-in's backend (the real server is not available).
 * The web pages the plug-in opens (small HTML pages built from the request and the state),
 * uploaded images, and generated placeholder pictures (avatars, icons, covers).
 */
package com.torbedor.k12.backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Pages {
    private Pages() {
    }

    /** Path prefixes served as web pages, with the page title. Longest match wins. */
    private static final Map<String, String> TITLES = new LinkedHashMap<>();

    static {
        TITLES.put("/zygroup/circle", "家族主页");
        TITLES.put("/zygroup/message", "家族消息");
        TITLES.put("/zygroup/family", "家族成员");
        TITLES.put("/zygroup/banned", "禁言成员");
        TITLES.put("/zygroup/article", "作品详情");
        TITLES.put("/zygroup/person", "个人主页");
        TITLES.put("/zygroup/homepage", "家族首页");
        TITLES.put("/zygroup/task", "家族任务");
        TITLES.put("/zygroup/poster", "分享海报");
        TITLES.put("/zygroup", "家族");
        TITLES.put("/zyuc/points/mall/index", "积分商城");
        TITLES.put("/zyuc/reward/classRoom/rank", "班级荣誉榜");
        TITLES.put("/zyuc", "个人中心");
        TITLES.put("/zytc", "会员");
        TITLES.put("/zybk/views", "图片浏览");
        TITLES.put("/zybk/circle", "发布");
        TITLES.put("/zybk/group", "发布");
    }

    static String title(String path) {
        String best = null;
        for (String p : TITLES.keySet()) {
            if ((path.equals(p) || path.startsWith(p + "/") || path.startsWith(p + "."))
                    && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : TITLES.get(best);
    }

    static String esc(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** A small page: the title, a line naming what was asked, and what the state knows about it. */
    static String page(Store s, Req r, String title) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
                .append("<title>").append(esc(title)).append("</title></head><body>\n");
        sb.append("<h1>").append(esc(title)).append("</h1>\n");
        sb.append("<p id=\"request\">").append(esc(r.path))
                .append(r.rawQuery.isEmpty() ? "" : "?" + esc(r.rawQuery)).append("</p>\n");
        String cid = r.opt("circleId");
        Store.Circle c = cid == null ? null : s.circles.get(cid);
        if (cid != null) {
            if (c == null) {
                sb.append("<p id=\"circle\">家族 ").append(esc(cid)).append(" 不存在或已解散</p>\n");
            } else {
                sb.append("<p id=\"circle\">").append(esc(c.name)).append("：族长 ").append(esc(s.nick(c.owner)))
                        .append("，").append(c.members.size()).append(" 位成员</p>\n");
                if (r.path.startsWith("/zygroup/banned")) {
                    sb.append("<ul id=\"banned\">");
                    for (String b : c.banned) sb.append("<li>").append(esc(s.nick(b))).append("</li>");
                    sb.append("</ul>\n");
                }
                if (r.path.startsWith("/zygroup/family")) {
                    sb.append("<ul id=\"members\">");
                    for (String m : c.members.keySet()) sb.append("<li>").append(esc(s.nick(m))).append("</li>");
                    sb.append("</ul>\n");
                }
            }
        }
        String id = r.opt("id");
        if (id != null && (r.path.startsWith("/zygroup/article") || r.path.startsWith("/zygroup/poster"))) {
            Store.Feed f = null;
            try {
                f = s.feeds.get(Integer.parseInt(id));
            } catch (NumberFormatException ignore) {
                // not a feed id
            }
            if (f == null || !s.visible(f, r.usr().isEmpty() ? null : r.usr())) {
                sb.append("<p id=\"article\">内容 ").append(esc(id)).append(" 不存在或已删除</p>\n");
            } else {
                sb.append("<div id=\"article\"><h2>").append(esc(f.title)).append("</h2><p>")
                        .append(esc(f.content)).append("</p>");
                for (String img : f.imgs) sb.append("<img src=\"").append(esc(img)).append("\" width=\"120\">");
                sb.append("<p>").append(esc(s.nick(f.usr))).append(" · ").append(f.likes.size()).append(" 赞</p></div>\n");
            }
        }
        String uid = r.opt("uid");
        if (uid != null) {
            int n = 0;
            for (Store.Feed f : s.feeds.values()) if (uid.equals(f.usr) && s.circles.containsKey(f.circleId)) n++;
            sb.append("<p id=\"person\">").append(esc(s.nick(uid))).append("：已发布 ").append(n).append(" 条</p>\n");
        }
        if (!r.usr().isEmpty()) {
            Store.UserData u = s.users.get(r.usr());
            sb.append("<p id=\"viewer\">").append(esc(s.nick(r.usr()))).append(" · 金币 ")
                    .append(u == null ? 0 : u.coins).append("</p>\n");
        }
        sb.append("</body></html>\n");
        return sb.toString();
    }

    // ---------------------------------------------------------------- placeholder PNGs

    /** An 8x8 single-colour PNG whose colour is derived from the name. */
    static byte[] png(String name) {
        int h = name.hashCode();
        int rr = 0x60 + ((h >> 16) & 0x7F), gg = 0x60 + ((h >> 8) & 0x7F), bb = 0x60 + (h & 0x7F);
        int w = 8, ht = 8;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < ht; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rr);
                    raw.write(gg);
                    raw.write(bb);
                }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            while (!d.finished()) z.write(buf, 0, d.deflate(buf));
            d.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            int32(ihdr, w);
            int32(ihdr, ht);
            ihdr.write(8);  // bit depth
            ihdr.write(2);  // colour type RGB
            ihdr.write(0);
            ihdr.write(0);
            ihdr.write(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void int32(ByteArrayOutputStream o, int v) {
        o.write(v >>> 24);
        o.write(v >>> 16);
        o.write(v >>> 8);
        o.write(v);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        int32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }
}
