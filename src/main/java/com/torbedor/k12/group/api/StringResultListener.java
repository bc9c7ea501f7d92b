/*
 * Reports a request's success as an empty string once the JSON envelope's code is 0, ignoring the
 * body. Event 0 reports -10, a nonzero code reports -30 with msg, and a parse error is logged and
 * reported as -20.
 */
package com.torbedor.k12.group.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtils;

import org.json.JSONObject;

/**
 * 成功时返回空字符串
 */
final class StringResultListener implements PluginRely.IPluginHttpListener {
	
	private FetchCallback callback;
	
	StringResultListener(FetchCallback callback){
		this.callback = callback;
	}

	@Override
	public <T> void onHttpEvent(int id, Object response, Object... tagOrParams) {
		switch (id) {
		case 0:
			GroupUtils.onFetchFail(callback, -10, "");
			break;
		case 5:
			try {
				JSONObject jobject = new JSONObject(String.valueOf(response));
				int code = jobject.optInt("code");
				String msg = jobject.optString("msg", "");
				// The null check comes after parsing, so a malformed reply still reaches the catch
				// below even when there is no callback.
				if(callback==null){
					break;
				}
				if(code==0){
					GroupUtils.onFetchSuccess(callback, "", false);
				}else{
					GroupUtils.onFetchFail(callback, -30, msg);
				}
			} catch (Throwable e) {
				LOG.e(e);
				GroupUtils.onFetchFail(callback, -20, "");
			}
			break;
		}
	}
}
