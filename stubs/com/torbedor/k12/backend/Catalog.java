/*
 * Stand-in replacement for the plug-in's backend (the real server is not available).
 * Fixed catalogues (data, not answers): circle tags, asset/paper lists, canned replies,
 * activities (matches and games), posting rules, feed filters and limits.
 */
package com.torbedor.k12.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {
    private Catalog() {
    }

    // ---------------------------------------------------------------- limits
    static final int MAX_OWNED_CIRCLES = 5;
    static final int MEMBER_MAX_COUNT = 200;
    static final int DAILY_IMAGE_QUOTA = 20;
    static final int DAILY_FREE_REPLIES = 3;
    static final int WORKS_LIMIT_DAYS = 15;
    static final int TASK_DEFAULT_DAYS = 7;
    static final int SHARE_TASK_COINS = 10;
    static final int MAX_NAME_LENGTH = 20;
    static final int MAX_REMARK_LENGTH = 200;

    // ---------------------------------------------------------------- circle tags
    static final Map<Integer, String> TAGS = new LinkedHashMap<>();

    static {
        TAGS.put(1, "班级");
        TAGS.put(2, "读书会");
        TAGS.put(3, "兴趣小组");
        TAGS.put(4, "学习互助");
        TAGS.put(5, "亲子阅读");
        TAGS.put(6, "其他");
    }

    // ---------------------------------------------------------------- feed filters
    /** id, type, name. Filter 2 is the one the client treats as the owner's tab. */
    static final String[][] FEED_FILTERS = {
            {"0", "all", "全部"},
            {"1", "top", "置顶"},
            {"2", "owner", "族长"},
            {"3", "image", "图片"},
    };

    // ---------------------------------------------------------------- assets
    static final class Asset {
        final String productId;
        final int type;
        final String name;
        final String desc;
        final String vipLevel;
        final boolean isDefault;
        final boolean free;

        Asset(String productId, int type, String name, String desc, String vipLevel, boolean isDefault, boolean free) {
            this.productId = productId;
            this.type = type;
            this.name = name;
            this.desc = desc;
            this.vipLevel = vipLevel;
            this.isDefault = isDefault;
            this.free = free;
        }
    }

    static final List<Asset> ASSETS = Arrays.asList(
            new Asset("9001", 9, "素白", "默认信纸", "0", true, true),
            new Asset("9002", 9, "竹影", "清新竹林信纸", "0", false, true),
            new Asset("9003", 9, "星河", "会员专属信纸", "1", false, false),
            new Asset("10001", 10, "原稿纸", "默认作品背景", "0", true, true),
            new Asset("10002", 10, "方格本", "方格作文纸", "0", false, true),
            new Asset("10003", 10, "水墨", "会员专属作品背景", "2", false, false),
            new Asset("11001", 11, "默认气泡", "默认回复气泡", "0", true, true),
            new Asset("11002", 11, "云朵", "云朵回复气泡", "0", false, true),
            new Asset("11003", 11, "金边", "会员专属气泡", "1", false, false));

    /**
     * Keeps the ASSETS order; type 9 gives 9001, 9002 and 9003, and an unknown type gives an empty
     * list.
     */
    static List<Asset> assets(int type) {
        List<Asset> out = new ArrayList<>();
        for (Asset a : ASSETS) if (a.type == type) out.add(a);
        return out;
    }

    /**
     * Linear search by productId; it returns null when nothing matches.
     */
    static Asset asset(String productId) {
        for (Asset a : ASSETS) if (a.productId.equals(productId)) return a;
        return null;
    }

    // ---------------------------------------------------------------- canned replies
    static final String[][] DEFAULT_REPLIES = {
            {"r1", "写得真好，给你点赞！"},
            {"r2", "坚持阅读，继续加油！"},
            {"r3", "这段感悟很有启发。"},
            {"r4", "期待你的下一篇作品。"},
    };

    // ---------------------------------------------------------------- works tags
    static final String[][] WORK_TAGS = {
            {"essay", "散文"},
            {"review", "读后感"},
            {"poem", "诗歌"},
            {"draw", "绘画"},
    };

    /**
     * A null code gives "", and an unknown code comes back unchanged, so "novel" stays "novel".
     */
    static String workTagName(String code) {
        if (code == null) return "";
        for (String[] t : WORK_TAGS) if (t[0].equals(code)) return t[1];
        return code;
    }

    // ---------------------------------------------------------------- matches
    static final class Match {
        final String id;
        final String title;
        final String demand;
        final String topic;
        final int submitType;
        final int disableDownloadPic;
        final int series;
        final List<String> tagCodes;

        Match(String id, String title, String demand, String topic, int submitType, int disableDownloadPic, int series, List<String> tagCodes) {
            this.id = id;
            this.title = title;
            this.demand = demand;
            this.topic = topic;
            this.submitType = submitType;
            this.disableDownloadPic = disableDownloadPic;
            this.series = series;
            this.tagCodes = tagCodes;
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so MATCHES iterates 101, 102, 103.
     */
    static final Map<String, Match> MATCHES = new LinkedHashMap<>();

    static {
        add(new Match("101", "春日读书征文", "文章不少于300字，需原创", "#春日读书#", 1, 0, 0, Arrays.asList("essay", "review")));
        add(new Match("102", "我眼中的书中人物", "上传1-9张绘画作品照片", "#书中人物#", 2, 1, 0, Collections.singletonList("draw")));
        add(new Match("103", "连载小诗会", "可连载发布，每期一首", "#小诗会#", 1, 2, 1, Collections.singletonList("poem")));
    }

    private static void add(Match m) {
        MATCHES.put(m.id, m);
    }

    // ---------------------------------------------------------------- games
    static final class Game {
        final String id;
        final String topic;
        final String hint;
        final String rulesTitle;
        final List<String> rules;

        Game(String id, String topic, String hint, String rulesTitle, List<String> rules) {
            this.id = id;
            this.topic = topic;
            this.hint = hint;
            this.rulesTitle = rulesTitle;
            this.rules = rules;
        }
    }

    static final Map<String, Game> GAMES = new LinkedHashMap<>();

    static {
        GAMES.put("201", new Game("201", "#家族读书打卡#", "分享今天读到的一句话", "打卡规则",
                Arrays.asList("每天可发布一次", "内容需与阅读相关")));
        GAMES.put("202", new Game("202", "#亲子共读#", "记录和孩子一起读书的瞬间", "参与说明",
                Arrays.asList("可上传照片", "请勿发布个人隐私信息")));
    }

    // ---------------------------------------------------------------- posting rules
    static final String[][] LICENSE = {
            // isGroup = 0
            {"发言公约", "1. 友善交流，尊重他人。\n2. 不发布广告、违法或不良信息。\n3. 图片与文字需与阅读、学习相关。"},
            // isGroup = 1
            {"家族发言公约", "1. 家族内友善交流，尊重族长与成员。\n2. 不发布广告、违法或不良信息。\n3. 任务打卡请按要求完成。\n4. 违规内容将被族长删除，屡次违规将被禁言。"},
    };
}
