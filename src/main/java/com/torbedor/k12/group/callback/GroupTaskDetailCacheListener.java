/*
 * Accepts a cached group task detail reply only when it can be turned into a non-null
 * GroupTaskDetail and delivered. isCacheAvailable returns true just after passing the result to
 * onFetchSuccess with true as its last argument; any other path, including a null callback, a
 * non-zero code or a throw, returns false.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.bean.GroupTaskDetail;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class GroupTaskDetailCacheListener implements PluginRely.IPluginHttpCacheListener {

    private FetchCallback callback;

    GroupTaskDetailCacheListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> boolean isCacheAvailable(String data, Object... objects) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("code");
            if (callback != null && code == 0) {
                GroupTaskDetail content = JSON.parseObject(jsonObject.optString("body"), GroupTaskDetail.class);
                // An empty or missing body can bind to null; that case falls through to false
                // rather than delivering null.
                if (content != null) {
                    CommonUtil.onFetchSuccess(callback, content, true);
                    return true;
                }
            }
        } catch (Throwable throwable) {
            LOG.e(throwable);
        }
        return false;
    }
}
