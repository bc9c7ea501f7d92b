/*
 * Maps the join-type reply onto a CircleJoinType for the callback, with the same failure codes as
 * the other listeners here: -30 with msg for a refused reply, -20 for a thrown error, -10 for a
 * failed request.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.bean.CircleJoinType;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class CircleJoinTypeListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    CircleJoinTypeListener(FetchCallback callback) {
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
                            CircleJoinType circleJoinType = JSON.parseObject(jsonObject.optString("body", ""), CircleJoinType.class);
                            CommonUtil.onFetchSuccess(callback, circleJoinType, false);
                        } else {
                            CommonUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable throwable) {
                    LOG.e(throwable);
                    CommonUtil.onFetchFail(callback, -20, "");
                }
        }
        // The event is checked in two switches; case 5 above ends without a break but is the last
        // label, so control simply leaves that switch, and for code 5 this second switch matches
        // nothing. Only event 0 reaches the fail call below.
        switch (code) {
            case 0: // request failed
                CommonUtil.onFetchFail(callback, -10, "");
                break;
        }
    }
}
