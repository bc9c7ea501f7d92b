/*
 * Turns the HTTP plugin's events for a circle invitation request into FetchCallback results
 * through CommonUtil. On event 5 it reads the response envelope, and a zero "code" delivers the
 * "body" parsed as CircleInvitationInfo, marked as not from cache. A non-zero code reports -30
 * with the server's "msg", any exception while parsing or delivering reports -20, and event 0
 * reports -10. Other event numbers do nothing.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.CircleInvitationInfo;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class CircleInvitationListener implements PluginRely.IPluginHttpListener {

    /**
     * Receiver of every result; when null the success event delivers nothing.
     */
    private FetchCallback callback;

    CircleInvitationListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override public <T> void onHttpEvent(int event, Object returnObj, Object... params) {
        switch (event) {
            case 5:// 成功
                try {
                    // String.valueOf turns a null returnObj into the text "null", which does not
                    // parse as an object and lands in the -20 branch.
                    JSONObject resultObj = new JSONObject(String.valueOf(returnObj));
                    // optInt returns 0 when "code" is missing, so an envelope without a code takes
                    // the success branch.
                    int code = resultObj.optInt("code");
                    String msg = resultObj.optString("msg", "");
                    if (null != callback) {
                        if (0 == code) {
                            CircleInvitationInfo bodyObj = JSON.parseObject(resultObj.optString("body"), CircleInvitationInfo.class);
                            CommonUtil.onFetchSuccess(callback, bodyObj, false);
                        } else {
                            CommonUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable e) {
                    CommonUtil.onFetchFail(callback, -20, "");
                }
                break;

            case 0:// 失败
                CommonUtil.onFetchFail(callback, -10, "");
                break;

        }
    }
}
