/*
 * Reports only whether a request succeeded: the reply's code decides, and success carries an empty
 * string rather than any body data. Event 0 reports -10, a non-zero code reports -30 with msg, and
 * a parse error reports -20 without logging.
 */
package com.torbedor.k12.group.request;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class StringSuccessListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    StringSuccessListener(FetchCallback callback) {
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
                    int code = jObject.optInt("code");
                    String msg = jObject.optString("msg", "");

                    // With no callback the method returns here, before any report.
                    if (callback == null) {
                        return;
                    }

                    if (code == 0) {
                        // The empty string with false is the whole success payload.
                        GroupUtil.onFetchSuccess(callback, "", false);
                    } else {
                        GroupUtil.onFetchFail(callback, -30, msg);
                    }
                } catch (Throwable e) {
                    GroupUtil.onFetchFail(callback, -20, "");
                }
                break;
        }

    }
}
