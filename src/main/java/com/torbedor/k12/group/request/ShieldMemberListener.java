package com.torbedor.k12.group.request;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.util.GroupUtil;
import com.torbedor.k12.group.listener.FetchCallback;

import org.json.JSONObject;

/**
 * Reports a block or unblock result. Success carries "" because the body is not read. Parse errors
 * become -20 and are not logged.
 */
final class ShieldMemberListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    ShieldMemberListener(FetchCallback callback) {
        this.callback = callback;
    }

    /**
     * With a null callback, server results are dropped, but tag 0 (-10) and parse errors (-20)
     * still reach onFetchFail.
     */
    @Override
    public <T> void onHttpEvent(int tag, Object resultObject, Object... obj) {
        switch (tag) {
            case 0: // request failed
                GroupUtil.onFetchFail(callback, -10, "");
                break;
            case 5: // response received
                try {
                    JSONObject object = new JSONObject(String.valueOf(resultObject));
                    int code = object.optInt("code");
                    String msg = object.optString("msg", "");
                    if (callback != null) {
                        if (code == 0) {
                            GroupUtil.onFetchSuccess(callback, "", false);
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
