/*
 * Parses a group application list reply and reports it to the callback: body bound to
 * GroupApplyListBody on code 0, otherwise -30 with the server message. Errors thrown while parsing
 * or delivering are logged and become -20; event 0 becomes -10, and any other event is dropped.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.GroupApplyListBody;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class GroupApplyListListener2 implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    GroupApplyListListener2(FetchCallback callback) {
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
                            // optString with an empty default hands the binder empty text when
                            // body is absent, rather than failing the request.
                            GroupApplyListBody result = JSON.parseObject(jsonObject.optString("body", ""), GroupApplyListBody.class);
                            CommonUtil.onFetchSuccess(callback, result, false);
                        } else {
                            CommonUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable throwable) {
                    LOG.e(throwable);
                    // The throwable is only logged; the callback gets -20 with an empty message.
                    CommonUtil.onFetchFail(callback, -20, "");
                }
                break;
            case 0: // request failed
                CommonUtil.onFetchFail(callback, -10, "");
                break;
        }
    }
}
