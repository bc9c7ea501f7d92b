/*
 * Delivers the integer given at construction when the server answers with code 0. Event 0 yields
 * -10, a nonzero code yields -30 with msg, and a parse error is logged and reported as -20.
 */
package com.torbedor.k12.group.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtils;

import org.json.JSONObject;

/**
 * 成功时返回构造时传入的整数,异常时记录日志
 */
final class IntResultLogListener implements PluginRely.IPluginHttpListener {
	
	/**
	 * Never read from the reply: a listener built with 7 reports 7 on success, whatever the body
	 * holds.
	 */
	private int value;
	private FetchCallback callback;
	
	IntResultLogListener(FetchCallback callback, int value){
		this.callback = callback;
		this.value = value;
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
				if(callback==null){
					break;
				}
				if(code==0){
					GroupUtils.onFetchSuccess(callback, value, false);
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
