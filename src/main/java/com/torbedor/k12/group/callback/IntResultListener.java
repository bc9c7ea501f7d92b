/*
 * Reports a fixed integer to the callback when the server accepts a request. The value is set at
 * construction and the reply body is never read; only code and msg are used.
 */
package com.torbedor.k12.group.callback;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class IntResultListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    /**
     * Value delivered on success; for example a listener built with 3 passes 3 for a reply
     * {"code":0}.
     */
    private int result;

    IntResultListener(FetchCallback callback, int result) {
        this.callback = callback;
        this.result = result;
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
                        // A missing code reads as 0 and so also delivers result.
                        if (icode == 0) {
                            CommonUtil.onFetchSuccess(callback, result, false);
                        } else {
                            CommonUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable e) {
                    // Logged, then reported as -20; this includes a throw from the success
                    // delivery above.
                    LOG.e(e);
                    CommonUtil.onFetchFail(callback, -20, "");
                }
                break;
            case 0: // request failed
                CommonUtil.onFetchFail(callback, -10, "");
                break;
        }
    }
}
