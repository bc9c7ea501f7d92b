/*
 * Handles the network reply for the entries config. Event 0 reports -10. Event 5 parses the reply
 * and stops silently when no callback is set. On code 0 it maps body to an EntriesConfig and
 * reports it with false. A failed mapping and a non-zero code both report -30 with msg, so callers
 * cannot tell them apart by code. Errors outside the inner try, such as unparsable JSON, report
 * -20.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.EntriesConfig;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class EntriesConfigListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    EntriesConfigListener(FetchCallback callback) {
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
                    JSONObject jsonObject = new JSONObject(String.valueOf(obj));
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg", "");

                    if (callback == null) {
                        return;
                    }

                    if (code == 0) {
                        String json = jsonObject.optString("body");

                        EntriesConfig config;
                        // The inner try keeps a bad body out of the outer -20 branch; the error is
                        // logged and reported as -30 instead.
                        try {
                            config = JSON.parseObject(json, EntriesConfig.class);
                            GroupUtil.onFetchSuccess(callback, config, false);
                        } catch (Throwable e) {
                            LOG.e(e);
                            GroupUtil.onFetchFail(callback, -30, msg);
                        }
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
