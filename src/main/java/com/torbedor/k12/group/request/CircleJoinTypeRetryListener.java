/*
 * Handles a join-type request's HTTP events with the same branches as CircleJoinTypeListener. On
 * action 0 it reports -10. When code is 0, a CircleJoinType goes to onFetchSuccess with the cache
 * flag false; otherwise it reports -30 plus the server msg. After logging, it reports -20 when
 * reading the response throws.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.CircleJoinType;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class CircleJoinTypeRetryListener implements PluginRely.IPluginHttpListener {
	private FetchCallback callback;

	CircleJoinTypeRetryListener(FetchCallback callback) {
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
				if (null != callback) {
					// A response without a "code" key reads as 0 here and is handled as success.
					if (code == 0) {
						CircleJoinType circleJoinType = JSON.parseObject(responseJson.optString("body", ""),
								CircleJoinType.class);
						GroupUtil.onFetchSuccess(callback, circleJoinType, false);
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
