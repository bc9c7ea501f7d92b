/*
 * Reduces a reply to pass or fail. Code 0 delivers an empty string with false, and any other code
 * delivers -30 with the reply's msg. Event 0 reports -10, and a thrown error is logged and then
 * reported as -20.
 */
package com.torbedor.k12.group.request;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class StringSuccessLogListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    StringSuccessLogListener(FetchCallback callback) {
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
                    JSONObject jObject = new JSONObject(String.valueOf(obj));
                    // Only code and msg are read; any body in the reply is ignored.
                    int code = jObject.optInt("code");
                    String msg = jObject.optString("msg", "");

                    // Returning here exits onHttpEvent, so a parsed reply gives no report when no
                    // callback is set.
                    if (callback == null) {
                        return;
                    }

                    if (code == 0) {
                        GroupUtil.onFetchSuccess(callback, "", false);
                    } else {
                        GroupUtil.onFetchFail(callback, -30, msg);
                    }
                } catch (Throwable e) {
                    LOG.e(e);
                    GroupUtil.onFetchFail(callback, -20, "");
                }
                break;
        }

    }
}
