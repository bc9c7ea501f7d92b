/*
 * Turns the plugin HTTP layer's reply to a circle-id request into a FetchCallback result. Event 0
 * reports -10. Event 5 parses the JSON envelope and passes body.circleId on code 0, reports -30
 * with the server msg on any other code, and reports -20 if parsing throws.
 */
package com.torbedor.k12.group.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtils;

import org.json.JSONObject;

final class CircleIdListener implements PluginRely.IPluginHttpListener {
	
	private FetchCallback callback;
	
	CircleIdListener(FetchCallback callback){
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
					// A missing body leaves this null, so the call throws and the catch reports
					// -20.
					String circleId = body.optString("circleId");
					GroupUtils.onFetchSuccess(callback, circleId, false);
				}else{
					GroupUtils.onFetchFail(callback, -30, msg);
				}
			} catch (Throwable e) {
				GroupUtils.onFetchFail(callback, -20, "");
			}
			break;
		}
	}
}
