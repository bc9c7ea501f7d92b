/*
 * Turns an HTTP event for an apply request into a FetchCallback outcome through GroupUtil. Action
 * 0 reports -10, and an exception while reading the response reports -20. A finished response is
 * unwrapped from its code/msg/body envelope into an ApplyResult.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.ApplyResult;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class ApplyResultListener implements PluginRely.IPluginHttpListener {
	private FetchCallback callback;

	ApplyResultListener(FetchCallback callback) {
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
				// The body is parsed before the callback check and before the code is read, so a
				// body that cannot be parsed sends even a non-zero-code response to the -20 catch.
				ApplyResult applyResult = JSON.parseObject(object.optString("body"), ApplyResult.class);
				if (null != callback) {
					if (code == 0) {
						GroupUtil.onFetchSuccess(callback, applyResult, false);
					} else if (null != applyResult) {
						applyResult.errorMsg = msg;
						GroupUtil.onFetchSuccess(callback, applyResult, false);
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
