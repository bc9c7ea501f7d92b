package com.torbedor.k12.group.request;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.util.GroupUtil;
import com.torbedor.k12.group.listener.FetchCallback;

import org.json.JSONObject;

/**
 * Reports the result of a delete request. On success, the body is passed on as raw text, or ""
 * when the reply has no body.
 */
final class DeleteNoteListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    DeleteNoteListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int tag, Object resultObject, Object... obj) {
        switch (tag) {
            // Codes: -10 request failed, -20 reply not JSON, -30 server code non-zero, with the
            // server msg. Tags other than 0 and 5 are ignored.
            case 0: // request failed
                GroupUtil.onFetchFail(callback, -10, "");
                break;
            case 5: // response received
                try {
                    JSONObject object = new JSONObject(String.valueOf(resultObject));
                    int code = object.optInt("code");
                    if (code == 0) {
                        String jsonObject = object.optString("body");
                        GroupUtil.onFetchSuccess(callback, jsonObject, false);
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
