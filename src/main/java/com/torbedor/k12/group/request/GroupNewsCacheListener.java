/*
 * Checks a cached group news reply and, when it is usable, delivers it straight to the callback
 * with true. It returns true only for code 0 whose body parses to a non-null GroupNewsBean while a
 * callback is set. Every other case, including any logged exception, returns false.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupNewsBean;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class GroupNewsCacheListener implements PluginRely.IPluginHttpCacheListener {
    private FetchCallback callback;

    GroupNewsCacheListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> boolean isCacheAvailable(String responseString, Object... objArgs) {
        try {
            JSONObject jObject = new JSONObject(String.valueOf(responseString));
            int code = jObject.optInt("code");
            String msg = jObject.optString("msg", "");

            // With no callback the cache is refused even when valid, since nothing could receive
            // it.
            if (callback == null) {
                return false;
            }

            if (code == 0) {
                String json = jObject.optString("body", "");
                GroupNewsBean groupNewsBean = JSON.parseObject(json, GroupNewsBean.class);
                if (groupNewsBean != null) {
                    GroupUtil.onFetchSuccess(callback, groupNewsBean, true);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Throwable e) {
            LOG.e(e);
            return false;
        }
    }
}
