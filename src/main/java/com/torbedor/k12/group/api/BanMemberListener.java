/*
 * Turns the plugin HTTP events for a ban or unban request into FetchCallback calls. State 0
 * reports failure -10. State 5 parses obj as JSON and reports success with an empty string when
 * code is 0, or failure -30 with the server msg otherwise. Parse errors give -20, and all other
 * states are ignored.
 */
package com.torbedor.k12.group.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtils;

import org.json.JSONObject;

final class BanMemberListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    BanMemberListener(FetchCallback callback) {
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
                    // optInt yields 0 when code is absent, so a body without a code counts as
                    // success.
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
                    GroupUtils.onFetchFail(callback, -20, "");
                }
                break;
        }
    }
}
