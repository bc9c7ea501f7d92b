/*
 * Turns the network reply for circle details into a callback result: event 0 reports -10, code 0
 * delivers the parsed CircleDetail as non-cached data, a nonzero code reports -30 with the server
 * msg, and events other than 0 and 5 are ignored.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleDetail;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class CircleDetailListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    CircleDetailListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int nEventType, Object oBean, Object... objects) {
        switch (nEventType) {
            case 0: // 失败
                GroupUtil.onFetchFail(callback, -10, "");
                break;
            case 5: // 成功
                try {
                    JSONObject rootJson = new JSONObject(String.valueOf(oBean));
                    int code = rootJson.optInt("code");
                    String msg = rootJson.optString("msg", "");
                    if (callback != null) {
                        if (code == 0) {
                            String bodyData = rootJson.optString("body");
                            // A body that fails to parse has no inner catch here, so it falls to
                            // the outer handler and reports -20, as does reply JSON that cannot be
                            // read.
                            CircleDetail data = JSON.parseObject(bodyData, CircleDetail.class);
                            GroupUtil.onFetchSuccess(callback, data, false);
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
