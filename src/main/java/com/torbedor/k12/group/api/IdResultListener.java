/*
 * Reads the numeric id from body.id of a JSON reply and hands it to the callback; CirclePublisher
 * uses it this way. Event 0 reports -10, and other event ids are ignored.
 */
package com.torbedor.k12.group.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtils;

import org.json.JSONObject;

final class IdResultListener implements PluginRely.IPluginHttpListener {
	
	private FetchCallback callback;
	
	IdResultListener(FetchCallback callback){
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
				// The id is read before the callback check. A missing body or id leaves it at 0,
				// so a success can deliver 0.
				int resultId = 0;
				JSONObject uploadJson = jobject.optJSONObject("body");
				if(uploadJson != null){
					resultId = uploadJson.optInt("id", 0);
				}
				if(callback!=null){
					if(code==0){
						GroupUtils.onFetchSuccess(callback, resultId, false);
					}else{
						GroupUtils.onFetchFail(callback, -30, msg);
					}
				}
			} catch (Throwable e) {
				GroupUtils.onFetchFail(callback, -20, "");
			}
			break;
		}
	}
}
