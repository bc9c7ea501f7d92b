/*
 * Reports the result of a message publish request to a FetchCallback through GroupUtil, reducing
 * the response to the "id" inside "body". On event 5 it reads the envelope: code 0 delivers the
 * id, and other codes report -30 with "msg". Exceptions report -20, and event 0 reports -10.
 */
package com.torbedor.k12.group.request;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.util.GroupUtil;
import com.torbedor.k12.group.listener.FetchCallback;

import org.json.JSONObject;

final class PublishMessageListener implements PluginRely.IPluginHttpListener {

	PublishMessageListener(FetchCallback callback) {
		this.callback = callback;
	}

	private FetchCallback callback;

	@Override
	public <T> void onHttpEvent(int event, Object returnObj, Object... params) {
		switch (event) {
		case 5:// 成功
			try {
				JSONObject resultObj = new JSONObject(String.valueOf(returnObj));
				int code = resultObj.optInt("code");
				String msg = resultObj.optString("msg", "");
				JSONObject bodyObj = resultObj.optJSONObject("body");
				// Stays 0 when "body" is missing, is not an object or lacks "id", and with code 0
				// that 0 is still delivered as a success.
				int id = 0;
				if (null != bodyObj) {
					id = bodyObj.optInt("id", 0);
				}
				if (null != callback) {
					if (0 == code) {
						GroupUtil.onFetchSuccess(callback, id, false);
					} else {
						GroupUtil.onFetchFail(callback, -30, msg);
					}
				}
			} catch (Throwable e) {
				GroupUtil.onFetchFail(callback, -20, "");
			}
			break;

		case 0:// 失败
			GroupUtil.onFetchFail(callback, -10, "");
			break;

		}
	}

}
