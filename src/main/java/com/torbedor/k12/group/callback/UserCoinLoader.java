/*
 * Gates coin amount requests with two static fields shared with UserCoinListener. loading blocks a
 * second request until the listener clears it. lastLoadTime, set on a successful response, holds
 * back calls that are not forced for five minutes. Blocked calls return without notifying the
 * callback.
 */
package com.torbedor.k12.group.callback;

import android.os.SystemClock;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.view.FetchCallback;

/**
 * 用户书币信息拉取
 */
public final class UserCoinLoader {
	/**
	 * Set here before the request and cleared by UserCoinListener on events 5 and 0.
	 */
	static volatile boolean loading;
	static volatile long lastLoadTime;

	/**
	 * 此方法用于拉取用户书币数量，重复调用不会重复通知，而是以闲拉取间限制频率
	 * @param forceReload 如果为true，则忽略拉取间隔配置，强制重新加载（不代表这次加载一定成功）
	 * @param callback
	 */
	public static void loadUserCoinInfo(boolean forceReload, FetchCallback<Integer> callback) {
		// Not being logged in returns at once, and the callback is never told.
		if (!PluginRely.isLoginSuccess() || loading) {
			return;
		}
		
		// 5 * 60 * 1000 = 300000 ms; a load finished at uptime 1000000 lets the next call that is
		// not forced through only from 1300000.
		if (!forceReload && (0 != lastLoadTime) && (SystemClock.uptimeMillis() - lastLoadTime < 5 * 60 * 1000)) {
			return;
		}
		
		loading = true;
		String url = PluginRely.appendURLParam(ApiUrls.COIN_AMOUNT_URL);
		PluginRely.IPluginHttpListener httpListener = new UserCoinListener(callback);
		PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, httpListener, null);
	}

}
