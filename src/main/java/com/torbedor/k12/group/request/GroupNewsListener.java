/*
 * Handles the network reply for group news. Event 0 reports -10. Event 5 parses the reply and
 * returns when no callback is set. On code 0 it maps body, empty text when absent, to a
 * GroupNewsBean reported with false; any other code reports -30 with msg. Exceptions are logged
 * and reported as -20.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupNewsBean;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class GroupNewsListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    GroupNewsListener(FetchCallback callback) {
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
                    JSONObject jObject = new JSONObject(String.valueOf(obj));
                    int code = jObject.optInt("code");
                    String msg = jObject.optString("msg", "");

                    if (callback == null) {
                        return;
                    }

                    if (code == 0) {
                        String json = jObject.optString("body", "");
                        GroupNewsBean groupNewsBean = JSON.parseObject(json, GroupNewsBean.class);
                        // Unlike the cache listener, a null parse result is still passed to
                        // onFetchSuccess here rather than rejected.
                        GroupUtil.onFetchSuccess(callback, groupNewsBean, false);
                    } else {
                        GroupUtil.onFetchFail(callback, -30, msg);
                    }
                } catch (Throwable e) {
                    LOG.e(e);
                    GroupUtil.onFetchFail(callback, -20, "");
                }
                break;
        }

    }
}
