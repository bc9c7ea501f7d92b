/*
 * Answers the plugin's cache check for circle news. A cached reply with code 0 and a body that
 * fastjson turns into a non-null GroupNewsBean is delivered to the callback with true as the third
 * argument, and the method returns true.
 */
package com.torbedor.k12.group.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupNewsBean;
import com.torbedor.k12.group.util.GroupUtils;

import org.json.JSONObject;

/**
 * 圈子新消息cache listener
 */
final class NewsCacheListener implements PluginRely.IPluginHttpCacheListener {
	
	private FetchCallback callback;
	
	NewsCacheListener(FetchCallback callback){
		this.callback = callback;
	}

	@Override
	public <T> boolean isCacheAvailable(String cachedResponse, Object... tagOrParams) {
		try {
			JSONObject jobject = new JSONObject(String.valueOf(cachedResponse));
			int code = jobject.optInt("code");
			jobject.optString("msg", "");
			if(callback!=null && code==0){
				String body = jobject.optString("body","");
				GroupNewsBean resultBean = JSON.parseObject(body, GroupNewsBean.class);
				if(resultBean!=null){
					GroupUtils.onFetchSuccess(callback, resultBean, true);
					return true;
				}
			}
		} catch (Throwable e) {
			LOG.e(e);
		}
		// A null callback, a nonzero code, a body that maps to null, or any exception all end here
		// with false, and nothing is delivered.
		return false;
	}
}
