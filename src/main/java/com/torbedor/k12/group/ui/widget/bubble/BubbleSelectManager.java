/*
 * Keeps the user's selected bubble id in memory and mirrors it into per-user preferences. It also
 * stores when the asset list was last fetched from the network. Preference keys include the user
 * name. Writes are skipped while logged out.
 */
package com.torbedor.k12.group.ui.widget.bubble;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.CacheMode;

public final class BubbleSelectManager {
    private String currentBubbleId = "";

    /**
     * One shared instance is created eagerly, so currentBubbleId is shared by every caller.
     */
    private static BubbleSelectManager instance = new BubbleSelectManager();

    public static BubbleSelectManager getInstance() {
        return instance;
    }

    //保存当前选中的气泡id
    public void saveBubbleIdUserLastSelect() {
        saveBubbleIdUserLastSelect(currentBubbleId);
    }

    /**
     * When logged out this returns "", which clears the in-memory selection.
     */
    public void resetBubbleIdFromSp() {
        currentBubbleId = getBubbleIdUserLastSelect();
    }

    public String getCurrentSelectBubbleId() {
        return currentBubbleId;
    }

    //以下是保存和获取气泡相关的sp保存方法
    public void saveBubbleIdUserLastSelect(String bubbleId) {
        if (!PluginRely.isLoginSuccess()) {
            return;
        }
        // The key depends on the current user name, so each account keeps its own selection.
        SPHelperTemp.getInstance().setString(buildSelectSpKey(), bubbleId);
    }

    public String getBubbleIdUserLastSelect() {
        if (!PluginRely.isLoginSuccess()) {
            return "";
        }
        return SPHelperTemp.getInstance().getString(buildSelectSpKey(), "");
    }

    /**
     * Sets memory first and then persists it, so preferences follow every change made here.
     */
    public void setCurrentSelectBubbleId(String str) {
        currentBubbleId = str;
        saveBubbleIdUserLastSelect();
    }

    private static String buildSelectSpKey() {
        return "r_b_l_s_" + PluginRely.getUserName();
    }

    private static String buildRequestTimeKey() {
        // The key is the decimal string of the name-based hash code.
        return "" + ("bubble_lrt" + PluginRely.getUserName()).hashCode();
    }

    public static void saveLastRequestBubbleTime(long time) {
        if (!PluginRely.isLoginSuccess()) {
            return;
        }
        SPHelperTemp.getInstance().setLong(buildRequestTimeKey(), time);
    }

    public static long getLastRequestBubbleTime() {
        // Unlike the setter, this does not check login, and it returns 0 when nothing is stored.
        return SPHelperTemp.getInstance().getLong(buildRequestTimeKey(), 0);
    }

    /**
     * Refetches only for a logged-in user with a selection. A stored time 13 hours away gives
     * 46,800,000 ms, which exceeds 43,200,000, so NET_ONLY is used; otherwise CACHE_ELSE_NET. The
     * never-written default of 0 also forces NET_ONLY.
     */
    public void updateAssetInfoIfNeeded() {
        if (!PluginRely.isLoginSuccess()) {
            return;
        }
        //有用户选过气泡，才更新
        if (!TextUtils.isEmpty(getCurrentSelectBubbleId())) {
            //12小时更新请求一次
            com.torbedor.k12.group.callback.GroupApi.loadPapers(Math.abs(getLastRequestBubbleTime() - System.currentTimeMillis()) > 1000 * 60 * 60 * 12 ? CacheMode.NET_ONLY : CacheMode.CACHE_ELSE_NET, 11,
                    new AssetFetchCallback(this));
        }
    }
}
