package com.torbedor.k12.group.request;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.GroupWorksBody;
import com.torbedor.k12.group.util.GroupUtil;
import com.torbedor.k12.group.listener.FetchCallback;

import org.json.JSONObject;

/**
 * Answers a works-list request from cached text.
 */
final class GroupWorksCacheListener implements PluginRely.IPluginHttpCacheListener {

    private FetchCallback callback;

    GroupWorksCacheListener(FetchCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns true only when the cache has code 0 and a body that parses. In that case the
     * callback first gets the data with the cache flag set. Every other case returns false and
     * reports nothing.
     */
    @Override
    public <T> boolean isCacheAvailable(String resultObject, Object... obj) {
        try {
            JSONObject object = new JSONObject(String.valueOf(resultObject));
            int code = object.optInt("code");
            if (callback != null && code == 0) {
                GroupWorksBody groupWorksBody = GroupWorksApi.parseGroupWorksBody(object.optJSONObject("body"));
                if (groupWorksBody != null) {
                    GroupUtil.onFetchSuccess(callback, groupWorksBody, true);
                    return true;
                }
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
        return false;
    }
}
