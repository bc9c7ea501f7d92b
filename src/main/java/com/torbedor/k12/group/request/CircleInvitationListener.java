/*
 * Turns the HTTP events for one request into FetchCallback results. Event 0 reports failure -10.
 * Event 5 parses the reply as JSON: on code 0 it maps the body string to a CircleInvitationInfo
 * and reports success with false, and on any other code it reports -30 with the reply's msg. Any
 * exception while parsing or mapping is reported as -20.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleInvitationInfo;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class CircleInvitationListener implements PluginRely.IPluginHttpListener {
    /**
     * May be null; a well-formed reply then produces neither the success nor the -30 report.
     */
    private FetchCallback callback;

    CircleInvitationListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int what, Object obj, Object... objArgs) {
        switch (what) {
            case 0:
                GroupUtil.onFetchFail(callback, -10, "");
                break;
            case 5:
                try {
                    // String.valueOf turns a null payload into the text null, which fails to parse
                    // as an object and lands in the -20 branch.
                    JSONObject jObject = new JSONObject(String.valueOf(obj));
                    int code = jObject.optInt("code");
                    String msg = jObject.optString("msg", "");

                    if (callback != null) {
                        if (code == 0) {
                            String json = jObject.optString("body");
                            CircleInvitationInfo circleInvitation = JSON.parseObject(json, CircleInvitationInfo.class);
                            GroupUtil.onFetchSuccess(callback, circleInvitation, false);
                        } else {
                            GroupUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable e) {
                    GroupUtil.onFetchFail(callback, -20, "");
                }
                break;
        }

    }
}
