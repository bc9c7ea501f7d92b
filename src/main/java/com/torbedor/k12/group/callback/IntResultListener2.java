/*
 * Passes the integer fixed at construction to the callback once a reply comes back with code 0,
 * ignoring any body. A non-zero code fails with -30 and the reply message, a throw with -20, and a
 * failed request with -10.
 */
package com.torbedor.k12.group.callback;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class IntResultListener2 implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    /**
     * Returned as is on success; built with 1, a {"code":0,"msg":""} reply delivers 1.
     */
    private int result;

    IntResultListener2(FetchCallback callback, int result) {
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
                    // A null callback skips both outcomes for a parsed reply.
                    if (callback != null) {
                        if (icode == 0) {
                            CommonUtil.onFetchSuccess(callback, result, false);
                        } else {
                            CommonUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable e) {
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
