/*
 * Checks whether cached text for group news holds a usable GroupNewsBean and, if so, delivers it
 * to the callback flagged as cached. It returns true only when the callback is non-null, the
 * envelope's code is 0 and the body parses to a non-null bean. Every other case, including
 * exceptions, which are logged, returns false.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.bean.GroupNewsBean;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class GroupNewsCacheListener implements PluginRely.IPluginHttpCacheListener {

	private FetchCallback callback;

	GroupNewsCacheListener(FetchCallback callback) {
		this.callback = callback;
	}

	@Override
	public <T> boolean isCacheAvailable(String returnObj, Object... params) {
		try {
			JSONObject resultObj = new JSONObject(String.valueOf(returnObj));
			int code = resultObj.optInt("code");
			String msg = resultObj.optString("msg", "");
			if (null != callback) {
				if (0 == code) {
					GroupNewsBean bodyObj = JSON.parseObject(resultObj.optString("body", ""), GroupNewsBean.class);
					// A null bean makes the cache count as unavailable, and nothing is delivered.
					if (bodyObj != null) {
						CommonUtil.onFetchSuccess(callback, bodyObj, true);
						return true;
					}
				}
			}
		} catch (Throwable e) {
			LOG.e(e);
		}
		return false;
	}

}
