/*
 * Binds the body of a join-type reply to CircleJoinType and passes it on, or reports a negative
 * failure code: -30 with the server's msg when code is non-zero, -20 when parsing or delivery
 * throws, -10 when the request itself fails.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.bean.CircleJoinType;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class CircleJoinTypeListener2 implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    CircleJoinTypeListener2(FetchCallback callback) {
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
        // The request-failed case sits in its own switch after the reply switch; since case 5 is
        // the last label of the first switch, leaving out its break adds no fall-through, and the
        // two switches never both act on one event.
        switch (code) {
            case 0: // request failed
                CommonUtil.onFetchFail(callback, -10, "");
                break;
        }
    }
}
