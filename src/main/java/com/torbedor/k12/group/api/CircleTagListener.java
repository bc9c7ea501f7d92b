/*
 * Handles the plugin HTTP reply to a tag-list request. Event 0 reports -10. Event 5 parses the
 * JSON envelope and, on code 0, uses fastjson to map the body array to CircleTag objects and hands
 * the list to the callback.
 */
package com.torbedor.k12.group.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.CircleTag;
import com.torbedor.k12.group.util.GroupUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 标签列表listener
 */
final class CircleTagListener implements PluginRely.IPluginHttpListener {
	
	private FetchCallback callback;
	
	CircleTagListener(FetchCallback callback){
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
				// With no callback, the reply is parsed but nothing is reported, and the break
				// leaves the switch.
				if(callback==null){
					break;
				}
				if(code==0){
					String body = jobject.optString("body");
					List<CircleTag> tagList = JSON.parseArray(body, CircleTag.class);
					GroupUtils.onFetchSuccess(callback, tagList, false);
				}else{
					GroupUtils.onFetchFail(callback, -30, msg);
				}
			} catch (Throwable e) {
				// Any parse error, whether in the envelope or the tag array, is reported here as
				// -20.
				GroupUtils.onFetchFail(callback, -20, "");
			}
			break;
		}
	}
}
