/*
 * Reports whether a request was accepted, with no payload: a zero code delivers an empty string as
 * the result, and anything else a negative failure code. The body is never read, so the callback
 * learns only success or the server's msg.
 */
package com.torbedor.k12.group.callback;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class PlainResultListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    PlainResultListener(FetchCallback callback) {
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
                            // The result passed is an empty string whatever the reply's body
                            // holds.
                            CommonUtil.onFetchSuccess(callback, "", false);
                        } else {
                            CommonUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable throwable) {
                    LOG.e(throwable);
                    CommonUtil.onFetchFail(callback, -20, "");
                }
                break;
            case 0: // request failed
                // Event 0 gives -10 with an empty message; events other than 0 and 5 reach no case
                // and are dropped.
                CommonUtil.onFetchFail(callback, -10, "");
                break;
        }
    }
}
