/*
 * Maps the HTTP events for a circle dismissal onto the caller's FetchCallback. State 0 fails with
 * -10. State 5 parses obj as JSON: code 0 reports success with an empty string, and any other code
 * fails with -30 and the server msg. Other states do nothing.
 */
package com.torbedor.k12.group.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtils;

import org.json.JSONObject;

final class DismissCircleListener implements
        PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    DismissCircleListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public final <T> void onHttpEvent(int state, Object obj, Object... args) {
        switch (state) {
            case 0:
                GroupUtils.onFetchFail(callback, -10, "");
                break;
            case 5:
                try {
                    JSONObject json = new JSONObject(String.valueOf(obj));
                    int code = json.optInt("code");
                    String msg = json.optString("msg", "");
                    if (callback != null) {
                        if (code == 0) {
                            GroupUtils.onFetchSuccess(callback, "", false);
                        } else {
                            GroupUtils.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable th) {
                    // Also reached when onFetchSuccess itself throws, so the callback then gets a
                    // failure too; a null obj becomes "null" and lands here.
                    GroupUtils.onFetchFail(callback, -20, "");
                }
                break;
        }
    }
}
