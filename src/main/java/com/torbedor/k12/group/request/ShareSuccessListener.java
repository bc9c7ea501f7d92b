/*
 * Reports whether the server accepted the finish-task call sent by
 * CaptureShareHelper.notifyShareSuccess. Code 0 succeeds with null data, and a non-zero code fails
 * with -30 and the server msg. Event type 0 fails with -10, and any exception fails with -20.
 */
package com.torbedor.k12.group.request;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class ShareSuccessListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    ShareSuccessListener(FetchCallback callback) {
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
                    // A null response throws on toString here, and it ends in the -20 catch like
                    // unparsable text.
                    JSONObject rootJson = new JSONObject(response.toString());
                    int code = rootJson.optInt("code");
                    if (code == 0) {
                        // No body is read, so success carries null.
                        GroupUtil.onFetchSuccess(callback, null, false);
                    } else {
                        String msg = rootJson.optString("msg");
                        GroupUtil.onFetchFail(callback, -30, msg);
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
