/*
 * Reports success or failure of a request without reading its body. On event 5 it reads only
 * "code" and "msg" from the JSON envelope: code 0 gives the callback an empty string as a
 * non-cache success, and other codes give -30 with "msg". Exceptions give -20, and event 0 gives
 * -10.
 */
package com.torbedor.k12.group.callback;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class SimpleResultListener implements PluginRely.IPluginHttpListener {

	SimpleResultListener(FetchCallback callback) {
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
	            if (null != callback) {
	            	if (0 == code) {
	            		// The empty string is the result value, since the body is never read.
	            		CommonUtil.onFetchSuccess(callback, "", false);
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
