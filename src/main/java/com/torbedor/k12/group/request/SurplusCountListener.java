/*
 * Reads a remaining count from a reply. On code 0 it takes surplus from the body object and
 * reports it with false. Another code reports -30 with msg, event 0 reports -10, and any thrown
 * error reports -20.
 */
package com.torbedor.k12.group.request;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class SurplusCountListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    SurplusCountListener(FetchCallback callback) {
        this.callback = callback;
    }


    @Override
    public <T> void onHttpEvent(int what, Object obj, Object... objArgs) {
        // Event 5 is listed before event 0 here; the order of the cases does not change which one
        // runs.
        switch (what) {
            case 5:
                try {
                    JSONObject jObject = new JSONObject(String.valueOf(obj));
                    int code = jObject.optInt("code");
                    String msg = jObject.optString("msg", "");

                    if (callback == null) {
                        return;
                    }

                    if (code == 0) {
                        JSONObject bodyJson = jObject.optJSONObject("body");
                        // optInt gives 0 when surplus is missing or not numeric, so a body of {}
                        // reports 0.
                        int subtract = bodyJson.optInt("surplus");
                        GroupUtil.onFetchSuccess(callback, subtract, false);
                    } else {
                        GroupUtil.onFetchFail(callback, -30, msg);
                    }
                } catch (Throwable e) {
                    GroupUtil.onFetchFail(callback, -20, "");
                }
                break;
            case 0:
                GroupUtil.onFetchFail(callback, -10, "");
                break;
        }

    }
}
