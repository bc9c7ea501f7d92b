/*
 * Handles the reply to a join code request. Event 0 reports -10. Event 5 parses the reply and,
 * with a callback set, maps body to a JoinCodeBean reported with false on code 0. Any exception
 * reports -20.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.JoinCodeBean;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class JoinCodeListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    JoinCodeListener(FetchCallback callback) {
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
                    JSONObject jsonObject = new JSONObject(String.valueOf(obj));
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg", "");

                    if (callback != null) {
                        if (code == 0) {
                            // Body defaults to empty text when the key is absent.
                            String json = jsonObject.optString("body", "");
                            JoinCodeBean joinCodeBean = JSON.parseObject(json, JoinCodeBean.class);
                            GroupUtil.onFetchSuccess(callback, joinCodeBean, false);
                        } else {
                            // Unlike the other listeners, the server's own code is forwarded
                            // instead of -30, so a reply with code 7 fails with 7.
                            GroupUtil.onFetchFail(callback, code, msg);
                        }
                    }
                } catch (Throwable e) {
                    GroupUtil.onFetchFail(callback, -20, "");
                }
                break;
        }

    }
}
