/*
 * Turns a group apply-list request's events into a GroupApplyListBody for the callback, delivered
 * through GroupUtil with the cache flag false. The codes mark where it stopped: -10 for action 0
 * and -30 with the server msg for a non-zero code. It reports -20 after logging when the response
 * cannot be parsed or delivered.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupApplyListBody;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class GroupApplyListListener implements PluginRely.IPluginHttpListener {
	private FetchCallback callback;

	GroupApplyListListener(FetchCallback callback) {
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
				// msg falls back to an empty string, so a failure report never carries null.
				String msg = responseJson.optString("msg", "");
				if (null != callback) {
					if (code == 0) {
						GroupApplyListBody listBody = JSON.parseObject(responseJson.optString("body", ""),
								GroupApplyListBody.class);
						GroupUtil.onFetchSuccess(callback, listBody, false);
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
