package com.torbedor.k12.group.callback;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

/**
 * Reports a member-removal result. Success carries "" because the body is not read. Parse errors
 * become -20 and are not logged.
 */
final class RemoveMemberListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    RemoveMemberListener(FetchCallback callback) {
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
                CommonUtil.onFetchFail(callback, -10, "");
                break;
            case 5: // response received
                try {
                    JSONObject object = new JSONObject(String.valueOf(resultObject));
                    int code = object.optInt("code");
                    String msg = object.optString("msg", "");
                    if (callback != null) {
                        if (code == 0) {
                            CommonUtil.onFetchSuccess(callback, "", false);
                        } else {
                            CommonUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable e) {
                    CommonUtil.onFetchFail(callback, -20, "");
                }
                break;
        }
    }
}
