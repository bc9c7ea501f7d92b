package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.Note;
import com.torbedor.k12.group.util.GroupUtil;
import com.torbedor.k12.group.listener.FetchCallback;

import org.json.JSONObject;

/**
 * Parses the note detail from the network reply into Note with fastjson.
 */
final class NoteDetailListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    NoteDetailListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int tag, Object resultObject, Object... obj) {
        switch (tag) {
            // Codes: -10 request failed, -20 reply or body not parseable, -30 server code
            // non-zero, with the server msg.
            case 0: // request failed
                GroupUtil.onFetchFail(callback, -10, "");
                break;
            case 5: // response received
                try {
                    JSONObject object = new JSONObject(String.valueOf(resultObject));
                    int code = object.optInt("code");
                    if (code == 0) {
                        // The parsed Note goes to the callback even when it is null. The cache
                        // listener skips a null Note.
                        Note body = JSON.parseObject(object.optString("body"), Note.class);
                        GroupUtil.onFetchSuccess(callback, body, false);
                    } else {
                        String msg = object.optString("msg", "");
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
