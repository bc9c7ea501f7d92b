/*
 * Turns the network reply for the activity works configuration into one callback result: the
 * parsed ActivityWorksConfig on success, or a failure code. Event 0 reports -10, a reply that is
 * not JSON reports -20, and a nonzero code or a body that fails to parse reports -30 with the
 * server msg; other event types are ignored.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.ActivityWorksConfig;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class ActivityConfigListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    ActivityConfigListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int nEventType, Object oBean, Object... objects) {
        switch (nEventType) {
            case 0: // 失败
                GroupUtil.onFetchFail(callback, -10, "");
                break;
            case 5: // 成功
                try {
                    JSONObject rootJson = new JSONObject(String.valueOf(oBean));
                    int code = rootJson.optInt("code");
                    String msg = rootJson.optString("msg", "");
                    // With a null callback a parsed reply reports nothing, though the -10 and -20
                    // paths still call onFetchFail.
                    if (callback != null) {
                        if (code == 0) {
                            String bodyData = rootJson.optString("body");
                            try {
                                ActivityWorksConfig config = JSON.parseObject(bodyData, ActivityWorksConfig.class);
                                GroupUtil.onFetchSuccess(callback, config, false);
                            } catch (Throwable e) {
                                LOG.e(e);
                                // A body parse error is caught here, so it reports -30 with msg
                                // rather than the outer -20.
                                GroupUtil.onFetchFail(callback, -30, msg);
                            }
                            break;
                        } else {
                            GroupUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable e) {
                    GroupUtil.onFetchFail(callback, -20, "");
                }
                break;
        }
    }
}
