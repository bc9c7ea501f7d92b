/*
 * Handles a reply that only needs a code check. Code 0 reports success with an empty string, and a
 * non-zero code fails with -30 and msg. Event type 0 fails with -10, and any exception fails with
 * -20.
 */
package com.torbedor.k12.group.request;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class StringResultAckListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    StringResultAckListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int type, Object response, Object... objects) {
        switch (type) {
            case 0:
                GroupUtil.onFetchFail(callback, -10, "");
                break;
            case 5:
                try {
                    JSONObject rootJson = new JSONObject(String.valueOf(response));
                    int code = rootJson.optInt("code");
                    String msg = rootJson.optString("msg", "");
                    // Without a callback the type-5 reply is parsed but nothing is reported; type
                    // 0 still calls onFetchFail.
                    if (callback != null) {
                        if (code == 0) {
                            // The body is never read, so the success payload is always the empty
                            // string.
                            GroupUtil.onFetchSuccess(callback, "", false);
                        } else {
                            // 服务器异常
                            GroupUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable e) {
                    GroupUtil.onFetchFail(callback, -20, "");
                }
                break;
            default:
                break;
        }
    }

}
