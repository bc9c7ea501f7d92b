/*
 * Converts HTTP plugin events for a group news request into FetchCallback outcomes via CommonUtil.
 * Event 5 parses the response envelope: code 0 delivers "body" parsed as GroupNewsBean with the
 * cache flag false, and any other code reports -30 with "msg". Exceptions are logged and reported
 * as -20, event 0 reports -10, and other events do nothing.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.bean.GroupNewsBean;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class GroupNewsListener implements PluginRely.IPluginHttpListener {

	/**
	 * When null, the success event parses nothing into the callback.
	 */
	private FetchCallback callback;

	GroupNewsListener(FetchCallback callback) {
		this.callback = callback;
	}

	@Override
	public <T> void onHttpEvent(int event, Object returnObj, Object... params) {
		switch (event) {
		case 5:// 成功
			try {
				JSONObject resultObj = new JSONObject(String.valueOf(returnObj));
				int code = resultObj.optInt("code");
				String msg = resultObj.optString("msg", "");
				if (null != callback) {
					if (0 == code) {
						GroupNewsBean bodyObj = JSON
								.parseObject(
										resultObj.optString("body", ""),
										GroupNewsBean.class);
						// Unlike the cache check, a null bean is still passed on as a success
						// here.
						CommonUtil.onFetchSuccess(callback, bodyObj, false);
					} else {
						CommonUtil.onFetchFail(callback,
								-30, msg);
					}
				}
			} catch (Throwable e) {
				LOG.e(e);
				CommonUtil.onFetchFail(callback,
						-20, "");
			}
			break;

		case 0:// 失败
			CommonUtil.onFetchFail(callback, -10,
					"");
			break;

		}
	}

}
