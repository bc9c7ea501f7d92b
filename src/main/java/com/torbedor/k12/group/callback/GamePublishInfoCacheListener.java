/*
 * Decides whether cached text for the entries configuration can be used, and delivers it as a
 * cached result while deciding. A zero "code" has its "body" parsed as EntriesConfig and passed to
 * CommonUtil.onFetchSuccess with the cache flag true before the method returns. A body parse
 * failure or any JSON error returns false; otherwise the answer depends on whether the cached text
 * is non-empty.
 */
package com.torbedor.k12.group.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.EntriesConfig;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class GamePublishInfoCacheListener implements PluginRely.IPluginHttpCacheListener {

	private FetchCallback callback;

	GamePublishInfoCacheListener(FetchCallback callback) {
		this.callback = callback;
	}

	@Override
	public <T> boolean isCacheAvailable(String returnObj, Object... params) {
		try {
			JSONObject resultObj = new JSONObject(String.valueOf(returnObj));
			int code = resultObj.optInt("code");

			if (0 == code) {
				String bodyString = resultObj.optString("body");
				EntriesConfig entriesConfig = null;
				try {
					entriesConfig = JSON.parseObject(bodyString, EntriesConfig.class);
					// Delivery happens inside the availability check itself, so the callback is
					// notified as a side effect of the check.
					CommonUtil.onFetchSuccess(callback, entriesConfig, true);
				} catch (Throwable e) {
					LOG.e(e);
					return false;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		// Also reached with a non-zero code: such text still counts as available when non-empty,
		// and nothing is delivered.
		return !TextUtils.isEmpty(returnObj);
	}
}
