/*
 * Decides whether a cached circle-detail reply can be used and, when it can, delivers it straight
 * to the FetchCallback.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleDetail;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class CircleDetailCacheListener implements PluginRely.IPluginHttpCacheListener {

    private FetchCallback callback;

    CircleDetailCacheListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> boolean isCacheAvailable(String response, Object... objects) {
        try {
            // String.valueOf turns a null response into "null", which fails to parse and so
            // returns false.
            JSONObject rootJson = new JSONObject(String.valueOf(response));
            int code = rootJson.optInt("code");
            String msg = rootJson.optString("msg", "");
            if (callback != null && code == 0) {
                String bodyText = rootJson.optString("body");
                CircleDetail detail = JSON.parseObject(bodyText, CircleDetail.class);
                if (detail != null) {
                    GroupUtil.onFetchSuccess(callback, detail, true);
                    return true;
                }
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
        return false;
    }

}
