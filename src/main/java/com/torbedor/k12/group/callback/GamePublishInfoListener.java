/*
 * Handles the network response for the entries configuration, parsing the same envelope as the
 * cache check. Event 5 with code 0 parses "body" as EntriesConfig and delivers it as a non-cache
 * result; a non-zero code, or a body that fails to parse, reports -30 with "msg". Other exceptions
 * report -20, and event 0 reports -10.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.EntriesConfig;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class GamePublishInfoListener implements PluginRely.IPluginHttpListener {

	private FetchCallback callback;

	GamePublishInfoListener(FetchCallback callback) {
		this.callback = callback;
	}

	@Override
	public <T> void onHttpEvent(int event, Object returnObj, Object... params) {
		switch (event) {
		case 5:// 成功
			try {
				JSONObject resultObj = new JSONObject(String.valueOf(returnObj));
				int code = resultObj.optInt("code");
				String msg = resultObj.optString("msg", "");

				if (null != callback) {
					if (0 == code) {
						String bodyString = resultObj.optString("body");
						EntriesConfig entriesConfig = null;
						// The inner catch also traps exceptions thrown by onFetchSuccess, so those
						// report -30 rather than -20.
						try {
							entriesConfig = JSON.parseObject(bodyString, EntriesConfig.class);
							CommonUtil.onFetchSuccess(callback, entriesConfig, false);
						} catch (Throwable e) {
							LOG.e(e);
							CommonUtil.onFetchFail(callback, -30, msg);
							// Leaves the switch straight from the inner catch, so the outer catch
							// never sees the error and only one failure is reported.
							break;
						}
					} else {
						CommonUtil.onFetchFail(callback, -30, msg);
					}
				}
			} catch (Throwable e) {
				CommonUtil.onFetchFail(callback, -20, "");
			}
			break;

		case 0:// 失败
			CommonUtil.onFetchFail(callback, -10, "");
			break;

		}
	}
}
