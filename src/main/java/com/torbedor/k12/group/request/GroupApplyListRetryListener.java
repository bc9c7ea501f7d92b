/*
 * Handles a group apply-list request's HTTP events with the same branches as
 * GroupApplyListListener. When code is 0, the parsed GroupApplyListBody is passed on as a
 * non-cached success. Action 0 reports -10, and a non-zero code reports -30 with the server msg. A
 * thrown exception is logged and reported as -20.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupApplyListBody;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class GroupApplyListRetryListener implements PluginRely.IPluginHttpListener {
	private FetchCallback callback;

	GroupApplyListRetryListener(FetchCallback callback) {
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
				// The callback is checked only for finished responses; action 0 reports -10
				// whatever the callback holds.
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
