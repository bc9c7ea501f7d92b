/*
 * Turns a join-code reply into a JoinCodeBean for the callback. When the code is 0, fastjson maps
 * the body text onto the bean.
 */
package com.torbedor.k12.group.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.JoinCodeBean;
import com.torbedor.k12.group.util.GroupUtils;

import org.json.JSONObject;

/**
 * 圈子邀请码listener
 */
final class JoinCodeListener implements PluginRely.IPluginHttpListener {
	
	private FetchCallback callback;
	
	JoinCodeListener(FetchCallback callback){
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
					// An absent body becomes an empty string before it is parsed.
					String body = jobject.optString("body","");
					JoinCodeBean result = JSON.parseObject(body, JoinCodeBean.class);
					GroupUtils.onFetchSuccess(callback, result, false);
				}else{
					// The server's own code is passed through as the failure code, so a reply with
					// code 403 reaches the callback as 403 rather than -30.
					GroupUtils.onFetchFail(callback, code, msg);
				}
			} catch (Throwable e) {
				GroupUtils.onFetchFail(callback, -20, "");
			}
			break;
		}
	}
}
