/*
 * Checks cached HTTP text. When the text parses as a JSON object with code 0, the "body" string is
 * parsed with fastjson into dataClass and handed to the listener through GroupUtil.onFetchSuccess,
 * marked as coming from cache. The return value tells the caller whether a non-null object came
 * out, and any parse error is logged and yields false.
 */
package com.torbedor.k12.group.util;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;

import org.json.JSONObject;

final class JsonFetchCacheListener implements PluginRely.IPluginHttpCacheListener
{
	private Class dataClass;
	private FetchCallback listener;
	
	JsonFetchCacheListener(Class dataClass, FetchCallback listener)
	{
		this.dataClass = dataClass;
		this.listener = listener;
	}
	
	@Override
	public final boolean isCacheAvailable(String data, Object... args)
	{
		try
		{
			// Appending "" turns null input into the text "null", which JSONObject rejects, so the
			// failure lands in the catch and returns false.
			JSONObject response = new JSONObject(data + "");
			if (response.optInt("code") == 0)
			{
				String body = response.optString("body");
				Object tObject = JSON.parseObject(body, dataClass);
				GroupUtil.onFetchSuccess(listener, tObject, true);
				return tObject != null;
			}
		}
		catch (Throwable e)
		{
			LOG.e(e);
		}
		return false;
	}
}
