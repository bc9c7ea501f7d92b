/*
 * Turns a feed-license request's HTTP events into a FetchCallback outcome. Code 0 yields a
 * FeedLicense parsed from body and passed as a non-cached success, and a non-zero code yields -30
 * with the server msg. Action 0 yields -10, and an exception while reading the response is logged
 * and yields -20.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.FeedLicense;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class FeedLicenseListener implements PluginRely.IPluginHttpListener {
	private FetchCallback callback;

	FeedLicenseListener(FetchCallback callback) {
		this.callback = callback;
	}

	@Override
	public <T> void onHttpEvent(int action, Object resultObj, Object... objects) {
		switch (action) {
		case 0: // request failed
			GroupUtil.onFetchFail(callback, -10, "");
			break;
		case 5: // request finished
			try {
				JSONObject responseJson = new JSONObject(String.valueOf(resultObj));
				int code = responseJson.optInt("code");
				String msg = responseJson.optString("msg", "");
				// No callback means a finished response is parsed but nothing is reported.
				if (null != callback) {
					if (code == 0) {
						FeedLicense feedLicense = JSON.parseObject(responseJson.optString("body", ""),
								FeedLicense.class);
						GroupUtil.onFetchSuccess(callback, feedLicense, false);
					} else {
						GroupUtil.onFetchFail(callback, -30, msg);
					}
				}
			} catch (Throwable e) {
				LOG.e(e);
				GroupUtil.onFetchFail(callback, -20, "");
			}
			break;
		}
	}
}
