/*
 * Turns the HTTP events of an entries publish request into callbacks through GroupUtil. Event 5
 * parses the envelope, and its "body" as PublishEntriesSuccessBody, before checking the code. Code
 * 0 delivers that body as a non-cache success, and other codes report -30 with "msg". Exceptions
 * report -20, and event 0 reports -10.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.PublishEntriesSuccessBody;
import com.torbedor.k12.group.util.GroupUtil;
import com.torbedor.k12.group.listener.FetchCallback;

import org.json.JSONObject;

final class PublishEntriesListener implements PluginRely.IPluginHttpListener {

	PublishEntriesListener(FetchCallback callback) {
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
	            // Parsed before the code check, so a body that fails to parse reports -20 even
	            // when the code is non-zero.
	            PublishEntriesSuccessBody bodyObj = JSON.parseObject(resultObj.optString("body"), PublishEntriesSuccessBody.class);
	            if (null != callback) {
	            	if (0 == code) {
	            		GroupUtil.onFetchSuccess(callback, bodyObj, false);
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
