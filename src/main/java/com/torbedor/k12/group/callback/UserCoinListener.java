/*
 * Completes a coin amount request started by UserCoinLoader and clears its shared loading flag.
 * Events 5 and 0 both reset UserCoinLoader.loading first, so a later load can run even if parsing
 * fails. A zero code with a "body" object records the time in lastLoadTime and delivers "amount",
 * default 0, as an Integer. A non-zero code reports -30 with "msg", and exceptions report -20.
 */
package com.torbedor.k12.group.callback;

import android.os.SystemClock;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class UserCoinListener implements PluginRely.IPluginHttpListener {
	private FetchCallback callback;

	UserCoinListener(FetchCallback callback) {
		this.callback = callback;
	}

	@Override
	public <T> void onHttpEvent(int event, Object returnObj, Object... attr) {

		switch (event) {
		case 5:// 成功
			UserCoinLoader.loading = false;
			try {
				// toString throws on a null returnObj, which the catch reports as -20.
				JSONObject resultObj = new JSONObject(returnObj.toString());
				int ret = resultObj.optInt("code");
				if (0 != ret) {
					String msg = resultObj.optString("msg");
					CommonUtil.onFetchFail(callback, -30, msg);
					return;
				}
				JSONObject bodyObj = resultObj.optJSONObject("body");
				// With code 0 but no body object nothing is delivered and lastLoadTime is left
				// unchanged, so the next call is not held back by the interval.
				if (null != bodyObj) {
					UserCoinLoader.lastLoadTime = SystemClock.uptimeMillis();
					int bookCoinCount = bodyObj.optInt("amount", 0);
					CommonUtil.onFetchSuccess(callback, bookCoinCount, false);
				}

			} catch (Throwable e) {
				CommonUtil.onFetchFail(callback, -20, "");
			}
			break;

		case 0:// 失败
			UserCoinLoader.loading = false;
			CommonUtil.onFetchFail(callback, -10, "");
			break;
		}
	}

}
