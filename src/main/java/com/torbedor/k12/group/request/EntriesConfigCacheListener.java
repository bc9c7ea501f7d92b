/*
 * Checks a cached entries config reply. It parses the JSON, and only when code is 0 and the body
 * maps to an EntriesConfig does it hand that object to the callback with true and return true. A
 * non-zero code, unreadable JSON or a failed mapping returns false without a result reaching the
 * callback.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.EntriesConfig;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class EntriesConfigCacheListener implements PluginRely.IPluginHttpCacheListener {
    private FetchCallback callback;

    EntriesConfigCacheListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> boolean isCacheAvailable(String responseString, Object... objArgs) {
        try {
            // String.valueOf makes a null cache string the text null, which fails to parse and
            // returns false.
            JSONObject jsonObject = new JSONObject(String.valueOf(responseString));
            int code = jsonObject.optInt("code");
            if (code == 0) {
                String json = jsonObject.optString("body");

                EntriesConfig config;
                try {
                    config = JSON.parseObject(json, EntriesConfig.class);
                    GroupUtil.onFetchSuccess(callback, config, true);
                } catch (Throwable e) {
                    LOG.e(e);
                    return false;
                }
            } else {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        // Only a code-0 reply whose body was delivered to the callback reaches here.
        return true;
    }

}
