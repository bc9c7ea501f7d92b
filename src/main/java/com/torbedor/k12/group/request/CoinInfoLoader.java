/*
 * Throttles requests for the user's coin amount. It sends at most one network-only request at a
 * time and, unless forced, at most once every five minutes; CoinInfoListener clears loading and
 * sets lastLoadTime.
 */
package com.torbedor.k12.group.request;

import android.os.SystemClock;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.util.ApiUrls;

/**
 * 关于豆豆数量相关的一些操作
 */
public final class CoinInfoLoader {

    static volatile boolean loading;
    static volatile long lastLoadTime;

    public static void loadUserCoinInfo(boolean immediately, FetchCallback<Integer> listener) {
        if (!PluginRely.isLoginSuccess()) {
            return;
        }

        // Both early returns give the listener no call at all, so a caller cannot count on a
        // reply.
        if (loading) {
            return;
        }

        // 5分钟更新一次
        boolean shouldAssume5min = immediately || lastLoadTime == 0 || (SystemClock.uptimeMillis() - lastLoadTime) >= 5 * 60 * 1000;
        // Example: lastLoadTime 1,000,000 and now 1,200,000 gives 200,000 < 300,000, so no request
        // is sent unless immediately is true. A lastLoadTime of 0 means no successful load yet.
        if (shouldAssume5min) {
            loading = true;
            String url = ApiUrls.COIN_AMOUNT_URL;
            url = PluginRely.appendURLParam(url);
            CoinInfoListener coinInfoListener = new CoinInfoListener(listener);
            PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, coinInfoListener, null);
        }
    }

}
