/*
 * Checks whether a cached circle-list response can be served. A code-0 envelope is parsed into a
 * CircleListBody, its page info is rebuilt from body.pager, and the result goes to the callback
 * flagged as cached. Returning true tells the caller the cache was used, while a non-zero code or
 * any exception returns false.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleListBody;
import com.torbedor.k12.group.model.bean.Page;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class CircleListCacheListener implements PluginRely.IPluginHttpCacheListener {
	private FetchCallback callback;

	CircleListCacheListener(FetchCallback callback) {
		this.callback = callback;
	}

	@Override
	public <T> boolean isCacheAvailable(String cached, Object... objects) {
		try {
			JSONObject object = new JSONObject(String.valueOf(cached));
			int code = object.optInt("code");
			if (code == 0) {
				String bodyText = object.optString("body");
				try {
					CircleListBody body = JSON.parseObject(bodyText, CircleListBody.class);
					// pageInfo is replaced with a fresh Page each time, so only the pager fields
					// copied below fill it.
					body.pageInfo = new Page();
					JSONObject pagerObj = object.optJSONObject("body").optJSONObject("pager");
					if(pagerObj != null){
						body.pageInfo.totalPage = pagerObj.optInt("totalPage");
						body.pageInfo.totalRecord = pagerObj.optInt("totalRecord");
						// The JSON key is "page" while the field is currentPage. For pager
						// {"page":2,"pageSize":20}, currentPage becomes 2 and pageSize 20, and the
						// absent totals read as 0.
						body.pageInfo.currentPage = pagerObj.optInt("page");
						body.pageInfo.pageSize = pagerObj.optInt("pageSize");
					}
					GroupUtil.onFetchSuccess(callback, body, true);
				} catch (Throwable e) {
					LOG.e(e);
					return false;
				}
			} else {
				return false;
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			return false;
		}
		return true;
	}
}
