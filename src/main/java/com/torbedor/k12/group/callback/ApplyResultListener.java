/*
 * Turns the reply to an apply request into a FetchCallback outcome: the host's HTTP layer calls
 * onHttpEvent, the reply text is read as JSON with code, msg and body fields, and the body is
 * bound to ApplyResult. A reply whose body parses is passed on as a success even when its code is
 * non-zero, with the server message copied into errorMsg.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.ApplyResult;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class ApplyResultListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    ApplyResultListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int code, Object data, Object... objs) {
        switch (code) {
            case 5: // response received
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    // optInt gives 0 when the field is missing, so a reply with no code is treated
                    // as accepted.
                    int icode = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg", "");
                    ApplyResult applyResult = JSON.parseObject(jsonObject.optString("body"), ApplyResult.class);
                    if (callback != null) {
                        if (icode == 0) {
                            CommonUtil.onFetchSuccess(callback, applyResult, false);
                        } else {
                            // For a non-zero code, a body that binds still counts as a success;
                            // only a body that binds to null becomes a -30 failure with the server
                            // message.
                            if(applyResult != null){
                                applyResult.errorMsg = msg;
                                CommonUtil.onFetchSuccess(callback, applyResult, false);
                            }else {
                                CommonUtil.onFetchFail(callback, -30, msg);
                            }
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
