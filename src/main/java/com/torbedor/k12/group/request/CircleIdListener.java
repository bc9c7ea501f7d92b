/*
 * Extracts only the circleId string from a finished request and passes it to the callback as a
 * non-cached success. Failures report -10 for action 0, -30 with the server msg for a non-zero
 * code, or -20 when the response cannot be read.
 */
package com.torbedor.k12.group.request;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class CircleIdListener implements PluginRely.IPluginHttpListener {
	private FetchCallback callback;

	CircleIdListener(FetchCallback callback) {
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
				JSONObject object = new JSONObject(String.valueOf(resultObj));
				int code = object.optInt("code");
				String msg = object.optString("msg", "");
				if (null != callback) {
					if (code == 0) {
						// If body is missing or not an object, optJSONObject gives null, the
						// chained call throws and the outer catch reports -20. A missing circleId
						// gives an empty string instead.
						String circleId = object.optJSONObject("body").optString("circleId");
						GroupUtil.onFetchSuccess(callback, circleId, false);
					} else {
						GroupUtil.onFetchFail(callback, -30, msg);
					}
				}
			} catch (Throwable e) {
				GroupUtil.onFetchFail(callback, -20, "");
			}
			break;
		}
	}
}
