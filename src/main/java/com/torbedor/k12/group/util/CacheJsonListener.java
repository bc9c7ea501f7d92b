/*
 * Turns a cached HTTP response into a FetchCallback result. The cache text is read as a JSON
 * envelope, and when its code is 0 the body is deserialized into the requested type and passed to
 * the callback marked as coming from cache.
 */
package com.torbedor.k12.group.util;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class CacheJsonListener implements PluginRely.IPluginHttpCacheListener {
    private FetchCallback callback;
    private Class type;

    CacheJsonListener(Class type, FetchCallback callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final boolean isCacheAvailable(String tag, Object... args) {
        // Returns true only when the code is 0 and the body parsed to a non-null object;
        // onFetchSuccess is reached even for a null result. A null tag becomes the text "null",
        // fails to parse, is logged and yields false.
        boolean success = false;
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(tag));
            if (jsonObject.optInt("code") == 0) {
                Object result = JSON.parseObject(jsonObject.optString("body"), type);
                CommonUtil.onFetchSuccess(callback, result, true);
                success = result != null;
            }
        } catch (Throwable throwable) {
            LOG.e(throwable);
        }

        return success;
    }
}
