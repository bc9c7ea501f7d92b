/*
 * Checks a cached reply for the circle apply-auth request and, when it is usable, delivers its
 * body to the callback as a CircleApplyAuth. isCacheAvailable returns false for text that is not
 * JSON, for a non-zero code, or when binding the body or delivering it throws.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.CircleApplyAuth;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class CircleApplyAuthCacheListener implements PluginRely.IPluginHttpCacheListener {

    private FetchCallback callback;

    CircleApplyAuthCacheListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> boolean isCacheAvailable(String data, Object... objs) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(data));
            int code = jsonObject.optInt("code");
            if (code == 0) {
                String jsonObjectString = jsonObject.optString("body");
                try {
                    CircleApplyAuth circleAuth = JSON.parseObject(jsonObjectString, CircleApplyAuth.class);
                    // The last argument is true here, where the network listeners pass false; the
                    // callback is not null-checked on this path.
                    CommonUtil.onFetchSuccess(callback, circleAuth, true);
                } catch (Throwable throwable) {
                    LOG.e(throwable);
                    return false;
                }
            } else {
                return false;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
        // Only a reply with a zero code, whose body was delivered to the callback, counts as
        // available.
        return true;
    }
}
