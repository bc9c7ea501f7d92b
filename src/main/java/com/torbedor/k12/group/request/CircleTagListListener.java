/*
 * Handles the reply to a circle tag list request. Event 0 reports -10. Event 5 parses the reply
 * and returns early when no callback is set. On code 0 it maps the body array to a list of
 * CircleTag passed on with false, and on any other code it reports -30 with msg. A thrown parse or
 * mapping error reports -20.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.CircleTag;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

import org.json.JSONObject;

final class CircleTagListListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    CircleTagListListener(FetchCallback callback) {
        this.callback = callback;
    }


    @Override
    public <T> void onHttpEvent(int what, Object obj, Object... objArgs) {
        switch (what) {
            case 0:
                GroupUtil.onFetchFail(callback, -10, "");
                break;
            case 5:
                try {
                    JSONObject rootJson = new JSONObject(String.valueOf(obj));
                    int code = rootJson.optInt("code");
                    String msg = rootJson.optString("msg", "");

                    // This return leaves onHttpEvent entirely, not just the switch, so nothing
                    // else runs for a null callback.
                    if (callback == null) {
                        return;
                    }

                    if (code == 0) {
                        String json = rootJson.optString("body");
                        // parseArray reads body as a JSON array; object or malformed text throws
                        // and is reported as -20.
                        List<CircleTag> circleTagBeanList = JSON.parseArray(json, CircleTag.class);
                        GroupUtil.onFetchSuccess(callback, circleTagBeanList, false);
                    } else {
                        GroupUtil.onFetchFail(callback, -30, msg);
                    }
                } catch (Throwable e1) {
                    GroupUtil.onFetchFail(callback, -20, "");
                }
                break;
        }
    }
}
