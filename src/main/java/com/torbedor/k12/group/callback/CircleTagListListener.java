/*
 * Maps HTTP plugin events for the circle tag list request onto a FetchCallback. On event 5 it
 * reads the JSON envelope: code 0 hands the "body" array, parsed into a List of CircleTag, to
 * CommonUtil.onFetchSuccess as a non-cache result, and any other code reports -30 with "msg".
 * Parse or delivery exceptions report -20, and event 0 reports -10.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.bean.CircleTag;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import java.util.List;

import org.json.JSONObject;

final class CircleTagListListener implements PluginRely.IPluginHttpListener {

	CircleTagListListener(FetchCallback callback) {
        this.callback = callback;
	}
	/**
	 * Set once by the constructor; when null the success event skips delivery.
	 */
	private FetchCallback callback;

	@Override
	public <T> void onHttpEvent(int event, Object returnObj, Object... params) {
		switch (event) {
        case 5:// 成功
        	try {
                JSONObject resultObj = new JSONObject(String.valueOf(returnObj));
                // A missing "code" reads as 0 and so counts as success.
                int code = resultObj.optInt("code");
                String msg = resultObj.optString("msg", "");
                if (null != callback) {
                	if (0 == code) {
                		// parseArray builds one CircleTag per element of the body array.
                		List<CircleTag> bodyObj = JSON.parseArray(resultObj.optString("body"), CircleTag.class);
                		CommonUtil.onFetchSuccess(callback, bodyObj, false);
                	} else {
                		CommonUtil.onFetchFail(callback, -30, msg);
                	}
                }
            } catch (Throwable e) {
                CommonUtil.onFetchFail(callback, -20, "");
            }
            break;
            
            
        case 0:// 失败
        	CommonUtil.onFetchFail(callback, -10, "");
            break;
            
		}
	}
	

}
