/*
 * Checks a cached group task detail reply. With a callback set and code 0, it maps body to a
 * GroupTaskDetail and, if that is non-null, delivers it with true and returns true. Any other
 * outcome, including a thrown exception, which is logged, returns false.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupTaskDetail;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class GroupTaskDetailCacheListener implements PluginRely.IPluginHttpCacheListener {

    private FetchCallback callback;

    GroupTaskDetailCacheListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> boolean isCacheAvailable(String responseString, Object... objArgs) {
        try {
            JSONObject jObject = new JSONObject(responseString);
            int code = jObject.optInt("code");
            // The callback check is combined with the code check, so a null callback simply
            // returns false instead of ending early.
            if (callback != null && code == 0) {
                String json = jObject.optString("body");
                GroupTaskDetail taskDetail = JSON.parseObject(json, GroupTaskDetail.class);
                if (taskDetail != null) {
                    GroupUtil.onFetchSuccess(callback, taskDetail, true);
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            LOG.e(e);
            return false;
        }
    }
}
