/*
 * Decides whether a cached apply-auth response string can be shown. It reads the code/msg/body
 * envelope and hands a parsed CircleApplyAuth to the callback with the cache flag true. The return
 * value tells the caller whether the cache was used.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleApplyAuth;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class CircleApplyAuthCacheListener implements PluginRely.IPluginHttpCacheListener {
	private FetchCallback callback;

	CircleApplyAuthCacheListener(FetchCallback callback) {
		this.callback = callback;
	}

	@Override
	public <T> boolean isCacheAvailable(String cached, Object... objects) {
		try {
			JSONObject object = new JSONObject(String.valueOf(cached));
			int code = object.optInt("code");
			// optInt yields 0 when "code" is absent, so a cached entry with no code is treated as
			// a success.
			if (code == 0) {
				String bodyText = object.optString("body");
				try {
					CircleApplyAuth circleApplyAuth = JSON.parseObject(bodyText, CircleApplyAuth.class);
					GroupUtil.onFetchSuccess(callback, circleApplyAuth, true);
				} catch (Throwable e) {
					LOG.e(e);
					return false;
				}
			} else {
				return false;
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			return false;
		}
		// Reached only after onFetchSuccess returned normally; every other path returns false.
		return true;
	}
}
