/*
 * Turns the reply to GroupTaskLoader's task-list request into a GroupTaskListBody for the
 * FetchCallback. Event type 0 fails with -10, a non-zero code fails with -30 and msg, and any
 * exception fails with -20.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupTaskListBody;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class GroupTaskListListener implements PluginRely.IPluginHttpListener {

	private FetchCallback callback;

	GroupTaskListListener(FetchCallback callback) {
		this.callback = callback;
	}

	@Override
	public <T> void onHttpEvent(int type, Object response, Object... objects) {
		switch (type) {
		case 0:
			GroupUtil.onFetchFail(callback, -10, "");
			break;
		case 5:
			try {
				JSONObject rootJson = new JSONObject(String.valueOf(response));
				int code = rootJson.optInt("code");
				String msg = rootJson.optString("msg", "");
				if (callback != null) {
					if (code == 0) {
						String bodyText = rootJson.optString("body");
						// Whatever parseObject returns goes to onFetchSuccess without a null
						// check.
						GroupTaskListBody listBody = JSON.parseObject(bodyText, GroupTaskListBody.class);
						GroupUtil.onFetchSuccess(callback, listBody, false);
					} else {
						// 服务器异常
						GroupUtil.onFetchFail(callback, -30, msg);
					}
				}
			} catch (Throwable e) {
				GroupUtil.onFetchFail(callback, -20, "");
			}
			break;
		default:
			break;
		}
	}

}
