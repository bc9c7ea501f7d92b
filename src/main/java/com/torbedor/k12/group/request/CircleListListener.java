/*
 * Turns the circle-list reply into a CircleListBody for the FetchCallback. Event type 0 fails with
 * -10, a non-zero server code fails with -30 and msg, and any exception fails with -20.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleListBody;
import com.torbedor.k12.group.model.bean.Page;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class CircleListListener implements PluginRely.IPluginHttpListener {

	private FetchCallback callback;

	CircleListListener(FetchCallback callback) {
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
				// With no callback the reply is parsed but nothing is reported.
				if (callback != null) {
					if (code == 0) {
						String bodyText = rootJson.optString("body");
						CircleListBody listBody = JSON.parseObject(bodyText, CircleListBody.class);
						// pageInfo is a fresh Page with no fields read from the reply. If body
						// does not parse to an object, this assignment throws and the catch
						// reports -20.
						listBody.pageInfo = new Page();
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
