/*
 * Handles the live circle-list request. On a code-0 response it records the fetch time under
 * cacheKey in CircleApi.lastFetchTimes, parses the body into a CircleListBody, rebuilds its page
 * info from body.pager and reports it as not cached. Action 0 reports -10, a non-zero code reports
 * -30 with the server msg, and any exception reports -20.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleListBody;
import com.torbedor.k12.group.model.bean.Page;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class CircleListListener2 implements PluginRely.IPluginHttpListener {
	private FetchCallback callback;
	/**
	 * Key under which the success time is stored in CircleApi.lastFetchTimes, supplied by whoever
	 * creates the listener.
	 */
	private String cacheKey;

	CircleListListener2(FetchCallback callback, String cacheKey) {
		this.callback = callback;
		this.cacheKey = cacheKey;
	}

	@Override
	public <T> void onHttpEvent(int action, Object resultObj, Object... objects) {
		switch (action) {
		case 0: // request failed
			GroupUtil.onFetchFail(callback, -10, "");
			break;
		case 5: // request finished
			try {
				JSONObject responseJson = new JSONObject(String.valueOf(resultObj));
				int code = responseJson.optInt("code");
				String msg = responseJson.optString("msg", "");
				if (null != callback) {
					if (code == 0) {
						// remember when this list was last fetched successfully
						CircleApi.lastFetchTimes.put(cacheKey, System.currentTimeMillis());
						// The time is stored before parsing, so a body that then fails to parse
						// still updates lastFetchTimes even though the callback receives -20.
						CircleListBody listBody = JSON.parseObject(responseJson.optString("body"), CircleListBody.class);
						listBody.pageInfo = new Page();
						JSONObject pagerObj = responseJson.optJSONObject("body").optJSONObject("pager");
						if(pagerObj != null){
							listBody.pageInfo.totalPage = pagerObj.optInt("totalPage");
							listBody.pageInfo.totalRecord = pagerObj.optInt("totalRecord");
							// The "page" key maps to currentPage; any key missing from pager reads
							// as 0.
							listBody.pageInfo.currentPage = pagerObj.optInt("page");
							listBody.pageInfo.pageSize = pagerObj.optInt("pageSize");
						}
						GroupUtil.onFetchSuccess(callback, listBody, false);
					} else {
						GroupUtil.onFetchFail(callback, -30, msg);
					}
				}
			} catch (Throwable e) {
				GroupUtil.onFetchFail(callback, -20, "");
			}
			break;
		}
	}
}
