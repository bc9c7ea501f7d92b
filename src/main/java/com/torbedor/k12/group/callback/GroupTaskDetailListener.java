/*
 * Delivers the result of a group task detail request to a FetchCallback. On event 5 the JSON
 * envelope is read: code 0 sends "body" parsed as GroupTaskDetail to CommonUtil.onFetchSuccess as
 * a non-cache result, and any other code sends -30 with the server "msg". A thrown exception is
 * logged and reported as -20; event 0 reports -10.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.bean.GroupTaskDetail;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class GroupTaskDetailListener implements PluginRely.IPluginHttpListener {

	private FetchCallback callback;

	GroupTaskDetailListener(FetchCallback callback) {
		this.callback = callback;
	}

	@Override
	public <T> void onHttpEvent(int event, Object returnObj, Object... params) {
		switch (event) {
		case 5:// 成功
			try {
				JSONObject resultObj = new JSONObject(String.valueOf(returnObj));
				// A missing "code" reads as 0 and takes the success branch.
				int code = resultObj.optInt("code");
				String msg = resultObj.optString("msg", "");
				if (null != callback) {
					if (0 == code) {
						// optString without a default gives an empty string when "body" is
						// missing.
						GroupTaskDetail bodyObj = JSON.parseObject(
								resultObj.optString("body"),
								GroupTaskDetail.class);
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
