/*
 * Turns HTTP events into callback results: a failed request reports -10, a nonzero server code
 * reports -30 with the server's msg, unreadable JSON reports -20, and code 0 parses the body field
 * into the given type.
 */
package com.torbedor.k12.group.util;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class JsonHttpListener implements PluginRely.IPluginHttpListener {
    private Class type;
    private FetchCallback listener;

    JsonHttpListener(Class type, FetchCallback listener) {
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void onHttpEvent(int what, Object obj, Object... objArray) {
        // Only event codes 0 and 5 are handled; any other value produces no callback.
        if (what == 0) {
            // 网络请求失败
            CommonUtil.onFetchFail(listener, -10, "");
        } else if (what == 5) {
            try {
                JSONObject root = new JSONObject(String.valueOf(obj));
                // A missing code field reads as 0 and so counts as success.
                int flag = root.optInt("code");
                // 如果服务器返回非0
                if (flag != 0) {
                    String msg = root.optString("msg", "");
                    CommonUtil.onFetchFail(listener, -30, msg);
                } else {
                    Object body = JSON.parseObject(root.optString("body"), type);
                    CommonUtil.onFetchSuccess(listener, body, false);
                }
            } catch (Throwable e) {
                // json解析失败
                CommonUtil.onFetchFail(listener, -20, "");
            }
        }
    }
}
