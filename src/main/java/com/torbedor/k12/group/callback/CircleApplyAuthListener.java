/*
 * Handles the network reply for the circle apply-auth request: event 5 carries the reply text,
 * event 0 a failed request, and any other event code is ignored. A zero code binds body to
 * CircleApplyAuth and reports it as a success; otherwise the callback gets a negative code: -30
 * for a refusal or an unbindable body, -20 when anything else in the outer try throws, -10 for a
 * failed request.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.CircleApplyAuth;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class CircleApplyAuthListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    CircleApplyAuthListener(FetchCallback callback) {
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
                            String jsonObjectString = jsonObject.optString("body");
                            // The inner catch keeps a binding error on -30 with the server message
                            // instead of letting it reach the outer -20 handler.
                            try {
                                CircleApplyAuth circleAuth = JSON.parseObject(jsonObjectString, CircleApplyAuth.class);
                                CommonUtil.onFetchSuccess(callback, circleAuth, false);
                            } catch (Throwable throwable) {
                                LOG.e(throwable);
                                CommonUtil.onFetchFail(callback, -30, msg);
                            }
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
