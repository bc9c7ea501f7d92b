/*
 * Reads the circle id from a reply and hands it to the callback as a string. The reply must hold a
 * body object with a circleId field; a non-zero code fails with -30 and the server message.
 */
package com.torbedor.k12.group.callback;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class CircleIdListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    CircleIdListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int code, Object data, Object... objs) {
        switch (code) {
            case 5: // response received
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    int icode = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg", "");
                    if (callback != null) {
                        if (icode == 0) {
                            // optJSONObject returns null when body is missing or not an object,
                            // and the next line then throws, which the catch reports as -20.
                            JSONObject contentJsonObject = jsonObject.optJSONObject("body");
                            // A missing circleId yields an empty string, which is still delivered
                            // as a success.
                            String circleId = contentJsonObject.optString("circleId");
                            CommonUtil.onFetchSuccess(callback, circleId, false);
                        } else {
                            CommonUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable throwable) {
                    CommonUtil.onFetchFail(callback, -20, "");
                }
                break;
            case 0: // request failed
                CommonUtil.onFetchFail(callback, -10, "");
                break;
        }
    }
}
