/*
 * Reads the integer body.surplus from a JSON reply and hands it to the callback on code 0. Event 0
 * reports -10, and other event ids are ignored.
 */
package com.torbedor.k12.group.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtils;

import org.json.JSONObject;

/**
 * 剩余次数listener
 */
final class SurplusListener implements PluginRely.IPluginHttpListener {
	
	private FetchCallback callback;
	
	SurplusListener(FetchCallback callback){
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
				if(callback==null){
					break;
				}
				if(code==0){
					JSONObject body = jobject.optJSONObject("body");
					// A missing surplus field reads as 0 through optInt. A missing body makes the
					// line above yield null, and this call then throws and is reported as -20.
					int surplus = body.optInt("surplus");
					GroupUtils.onFetchSuccess(callback, surplus, false);
				}else{
					// A nonzero code is reported as -30 with the server msg.
					GroupUtils.onFetchFail(callback, -30, msg);
				}
			} catch (Throwable e) {
				GroupUtils.onFetchFail(callback, -20, "");
			}
			break;
		}
	}
}
