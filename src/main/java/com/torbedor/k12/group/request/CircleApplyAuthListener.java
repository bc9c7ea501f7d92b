/*
 * Maps a live apply-auth request's HTTP events onto a FetchCallback through GroupUtil, with
 * success reported with the cache flag false. Failure codes separate the stages: -10 for action 0,
 * -30 with msg for a non-zero code or an unparsable body, and -20 for a response that is not JSON.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleApplyAuth;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class CircleApplyAuthListener implements PluginRely.IPluginHttpListener {
	private FetchCallback callback;

	CircleApplyAuthListener(FetchCallback callback) {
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
					if (code == 0) {
						String s = responseJson.optString("body");
						// The inner catch keeps a bad body apart from bad JSON. It logs the error
						// and reports -30 with the server msg instead of falling through to the
						// outer -20.
						try {
							CircleApplyAuth circleApplyAuth = JSON.parseObject(s, CircleApplyAuth.class);
							GroupUtil.onFetchSuccess(callback, circleApplyAuth, false);
						} catch (Throwable e) {
							LOG.e(e);
							GroupUtil.onFetchFail(callback, -30, msg);
						}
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
