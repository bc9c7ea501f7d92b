/*
 * Process-wide holder of the selected reply bubble id, mirrored per user name into preferences,
 * plus the time of the last network fetch of the bubble list. Preference writes happen only when
 * logged in, so a logged-out session keeps the selection in memory only. updateAssetInfoIfNeeded
 * starts a fetch whose BubbleAssertCallback may clear the selection.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.request.CircleApi;

/**
 * 气泡按键数据管理类,负责本地数据,数据记忆和配置资产列表更新
 */

public final class BubbleManager {
    private static BubbleManager INSTANCE = new BubbleManager();

    public static BubbleManager getInstance() {
        return INSTANCE;
    }


    /**
     * In-memory selection, where empty means none; only resetBubbleIdFromSp loads it from
     * preferences.
     */
    private String currentSelectBubbleId = "";

    public final void saveBubbleIdUserLastSelect() {
        saveBubbleIdUserLastSelect(currentSelectBubbleId);
    }

    public final void resetBubbleIdFromSp() {
        currentSelectBubbleId = getBubbleIdUserLastSelect();
    }

    public final String getCurrentSelectBubbleId() {
        return currentSelectBubbleId;
    }


    public final void saveBubbleIdUserLastSelect(String id) {
        if (PluginRely.isLoginSuccess()) {
            SPHelperTemp.getInstance().setString(getBubbleSelectSpKey(), id);
        }
    }

    public final String getBubbleIdUserLastSelect() {
        if (!PluginRely.isLoginSuccess())
            return "";
        return SPHelperTemp.getInstance().getString(getBubbleSelectSpKey(), "");
    }

    /**
     * Every change writes through to preferences.
     */
    public final void setCurrentSelectBubbleId(String currentSelectBubbleId) {
        this.currentSelectBubbleId = currentSelectBubbleId;
        saveBubbleIdUserLastSelect();
    }

    private static String getBubbleSelectSpKey() {
        return "r_b_l_s_" + PluginRely.getUserName();
    }

    private static String getRequestTimeKey() {
        // The key is the decimal hashCode of a per-user string.
        return Integer.toString(("bubble_lrt" + PluginRely.getUserName()).hashCode());
    }

    public static void saveLastRequestBubbleTime(long time) {
        if (!PluginRely.isLoginSuccess()) {
            return;
        } else {
            SPHelperTemp.getInstance().setLong(getRequestTimeKey(), time);
        }
    }

    public static long getLastRequestBubbleTime() {
        // Returns 0 when nothing was saved, which makes the next refresh network-only.
        return SPHelperTemp.getInstance().getLong(getRequestTimeKey(), 0);
    }


    //登录且有选中的气泡时更新资产数据,距上次请求超过12小时只走网络
    public final void updateAssetInfoIfNeeded() {
        if (PluginRely.isLoginSuccess() && !TextUtils.isEmpty(getCurrentSelectBubbleId())) {
            // 43,200,000 ms is 12 hours; abs also treats a clock set backwards as elapsed time.
            // Example: a last fetch 13 hours ago gives 46,800,000 and NET_ONLY, while 1 hour ago
            // gives CACHE_ELSE_NET.
            CacheMode mode = Math.abs(BubbleManager.getLastRequestBubbleTime() - System.currentTimeMillis()) > 43200000L ?
                    CacheMode.NET_ONLY : CacheMode.CACHE_ELSE_NET;
            CircleApi.loadPapers(mode, 11, new BubbleAssertCallback(this));
        }
    }
}
