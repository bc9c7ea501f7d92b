/*
 * Reduces a reply to its code: 0 reports success with an empty string, and anything else fails
 * with -30 and the server msg. Event type 0 fails with -10, and any exception during parsing fails
 * with -20.
 */
package com.torbedor.k12.group.request;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class StringResultListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    StringResultListener(FetchCallback callback) {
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
                    // String.valueOf turns a null response into "null", which fails to parse and
                    // is reported as -20.
                    JSONObject rootJson = new JSONObject(String.valueOf(response));
                    int code = rootJson.optInt("code");
                    String msg = rootJson.optString("msg", "");
                    // With no callback the type-5 branch reports nothing.
                    if (callback != null) {
                        if (code == 0) {
                            // No body field is read, so the payload is always "".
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
