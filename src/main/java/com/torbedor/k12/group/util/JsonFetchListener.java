/*
 * Turns a plugin HTTP response into a typed object for a FetchCallback. On event 5 it parses the
 * JSON envelope and, when "code" is 0, maps "body" onto the target class and reports success
 * through GroupUtil; otherwise it reports a failure code.
 */
package com.torbedor.k12.group.util;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;

import org.json.JSONObject;

/**
 * Http事件内部Listener;处理JSON格式，转化为对象抛给外层
 */
final class JsonFetchListener implements PluginRely.IPluginHttpListener
{
	/** 外层Callback接口 */
	private FetchCallback callback;
	/** Json转为对象需要用到的class类型 */
	private Class targetType;

	JsonFetchListener(Class classType, FetchCallback callback)
	{
		this.targetType = classType;
		this.callback = callback;
	}

	@SuppressWarnings("unchecked")
	public final void onHttpEvent(int event, Object obj, Object... tag)
	{
		switch (event)
		{
			// 请求成功
			case 5:
				try
				{
					JSONObject jsonObject = new JSONObject(String.valueOf(obj));
					// optInt yields 0 when "code" is missing, so such a response counts as
					// success.
					int code = jsonObject.optInt("code");
					if (code == 0)
					{
						String strData = jsonObject.optString("body");
						Object t = JSON.parseObject(strData, targetType);
						GroupUtil.onFetchSuccess(callback, t, false);
					}
					else
					{
						String msg = jsonObject.optString("msg", "");
						GroupUtil.onFetchFail(callback, -30, msg);
					}
				} catch (Throwable e)
				{
					// Any throw in the try, including from onFetchSuccess, reports -20 with an
					// empty message.
					GroupUtil.onFetchFail(callback, -20, "");
				}
				break;
			// HTTP 连接不上
			case 0:
				GroupUtil.onFetchFail(callback, -10, "");
				break;
			// Other events produce no callback.
			default:
				break;
		}
	}

}
