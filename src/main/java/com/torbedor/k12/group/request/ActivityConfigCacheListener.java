/*
 * Parses a cached reply for the activity works configuration and hands it to the callback through
 * GroupUtil.onFetchSuccess with true, where ActivityConfigListener passes false for network data.
 * Returns true only after a body was parsed and delivered; a nonzero code, bad JSON or a failed
 * body parse return false.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.ActivityWorksConfig;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class ActivityConfigCacheListener implements PluginRely.IPluginHttpCacheListener {

    private FetchCallback callback;

    ActivityConfigCacheListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> boolean isCacheAvailable(String mCache, Object... objects) {
        try {
            JSONObject rootJson = new JSONObject(String.valueOf(mCache));
            // optInt defaults to 0, so a cached object with no code field counts as success here.
            if (rootJson.optInt("code") == 0) {
                String bodyData = rootJson.optString("body");
                try {
                    ActivityWorksConfig config = JSON.parseObject(bodyData, ActivityWorksConfig.class);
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
        return true;
    }
}
