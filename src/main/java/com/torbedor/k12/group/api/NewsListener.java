/*
 * Handles the live reply for circle news. On event 5 it parses the JSON envelope and, on code 0,
 * maps the body to a GroupNewsBean with fastjson. It delivers the bean with false as the third
 * argument, where NewsCacheListener passes true.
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
 * 圈子新消息
 */
final class NewsListener implements PluginRely.IPluginHttpListener {
	
	private FetchCallback callback;
	
	NewsListener(FetchCallback callback){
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
					// Unlike the cache path, the bean is passed on without a null check.
					String body = jobject.optString("body","");
					GroupNewsBean resultBean = JSON.parseObject(body, GroupNewsBean.class);
					GroupUtils.onFetchSuccess(callback, resultBean, false);
				}else{
					GroupUtils.onFetchFail(callback, -30, msg);
				}
			} catch (Throwable e) {
				// Parse failures are logged and then reported as -20.
				LOG.e(e);
				GroupUtils.onFetchFail(callback, -20, "");
			}
			break;
		}
	}
}
