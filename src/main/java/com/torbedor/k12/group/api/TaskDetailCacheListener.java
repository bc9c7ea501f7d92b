/*
 * Checks a cached task-detail reply. When its code is 0 and fastjson maps the body to a non-null
 * GroupTaskDetail, that bean goes to the callback with true as the third argument and the method
 * returns true; otherwise it returns false.
 */
package com.torbedor.k12.group.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupTaskDetail;
import com.torbedor.k12.group.util.GroupUtils;

import org.json.JSONObject;

/**
 * 任务详情cache listener
 */
final class TaskDetailCacheListener implements PluginRely.IPluginHttpCacheListener {
	
	private FetchCallback callback;
	
	TaskDetailCacheListener(FetchCallback callback){
		this.callback = callback;
	}

	@Override
	public <T> boolean isCacheAvailable(String cachedResponse, Object... tagOrParams) {
		try {
			// Unlike NewsCacheListener, the text is not passed through String.valueOf. Any
			// exception here is logged and yields false.
			JSONObject jobject = new JSONObject(cachedResponse);
			int code = jobject.optInt("code");
			if(callback!=null && code==0){
				String body = jobject.optString("body");
				GroupTaskDetail resultBean = JSON.parseObject(body, GroupTaskDetail.class);
				if(resultBean!=null){
					GroupUtils.onFetchSuccess(callback, resultBean, true);
					return true;
				}
			}
		} catch (Throwable e) {
			LOG.e(e);
		}
		return false;
	}
}
