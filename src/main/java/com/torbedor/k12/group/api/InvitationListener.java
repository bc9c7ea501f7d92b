/*
 * Converts an invitation reply into a CircleInvitationInfo. On event 5 it parses the JSON
 * envelope, and on code 0 fastjson maps the body text onto the model, which goes to the callback
 * with false as the third argument.
 */
package com.torbedor.k12.group.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleInvitationInfo;
import com.torbedor.k12.group.util.GroupUtils;

import org.json.JSONObject;

/**
 * 邀请信息listener
 */
final class InvitationListener implements PluginRely.IPluginHttpListener {
	
	private FetchCallback callback;
	
	InvitationListener(FetchCallback callback){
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
				// The null check comes after the envelope is parsed, so a malformed reply still
				// reaches the catch even when there is no callback.
				if(callback==null){
					break;
				}
				// Event 0 yields -10, a nonzero code yields -30 with msg, and any parse error
				// yields -20.
				if(code==0){
					String resultStr = jobject.optString("body");
					CircleInvitationInfo info = JSON.parseObject(resultStr, CircleInvitationInfo.class);
					GroupUtils.onFetchSuccess(callback, info, false);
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
