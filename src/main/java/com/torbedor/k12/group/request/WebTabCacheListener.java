/*
 * Reads a cached tab-list reply, parses its body as a list of GroupWebTab and delivers it with the
 * cache flag true. Returns true only after delivery; a missing or nonzero code, bad JSON or a
 * failed array parse return false.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupWebTab;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

import org.json.JSONObject;

final class WebTabCacheListener implements PluginRely.IPluginHttpCacheListener {

    private FetchCallback callback;

    WebTabCacheListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> boolean isCacheAvailable(String mCache, Object... objects) {
        try {
            JSONObject body = new JSONObject(String.valueOf(mCache));
            // The default of -1 makes a cached object without a code field unusable, unlike
            // ActivityConfigCacheListener, which defaults to 0.
            int code = body.optInt("code", -1);
            if (code == 0) {
                try {
                    String str = body.optString("body");
                    List<GroupWebTab> tab = JSON.parseArray(str, GroupWebTab.class);
                    GroupUtil.onFetchSuccess(callback, tab, true);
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
