/*
 * Decides whether a cached circle-detail reply can be used. When it can, the method delivers it to
 * the callback at once and returns true.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.CircleDetail;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class CircleDetailCacheListener implements PluginRely.IPluginHttpCacheListener {
    private FetchCallback callback;

    CircleDetailCacheListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> boolean isCacheAvailable(String cached, Object... obj) {
        try {
            // A null cached value becomes "null", which fails to parse and ends in the catch.
            JSONObject js = new JSONObject(String.valueOf(cached));
            int code = js.optInt("code");
            String msg = js.optString("msg", "");
            if (callback == null) {
                return false;
            }
            if (0 == code) {
                String body = js.optString("body");
                CircleDetail circleDetail = JSON.parseObject(body, CircleDetail.class);
                if (circleDetail != null) {
                    // Passes true as the third argument, where the network listeners pass false.
                    CommonUtil.onFetchSuccess(callback, circleDetail, true);
                    return true;
                }
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
        return false;
    }
}
