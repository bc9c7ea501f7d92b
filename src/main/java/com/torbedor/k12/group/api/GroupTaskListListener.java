/*
 * Handles the task-list response. State 0 fails with -10. State 5 parses the JSON envelope and,
 * when code is 0, converts its body field with fastjson into a GroupTaskListBody passed to
 * onFetchSuccess. A nonzero code fails with -30 and msg, and other states are ignored.
 */
package com.torbedor.k12.group.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupTaskListBody;
import com.torbedor.k12.group.util.GroupUtils;

import org.json.JSONObject;

final class GroupTaskListListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    GroupTaskListListener(FetchCallback callback) {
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
                            // body is read back as a string by optString and parsed a second time;
                            // a malformed body throws into the catch, which reports -20.
                            GroupTaskListBody body = JSON.parseObject(json.optString("body"), GroupTaskListBody.class);
                            GroupUtils.onFetchSuccess(callback, body, false);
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
