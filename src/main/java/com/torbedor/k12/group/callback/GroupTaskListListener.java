/*
 * Parses a group task-list reply into a GroupTaskListBody and passes it to a FetchCallback. Type 0
 * gives -10, and a non-zero code gives -30 with the message. An exception while parsing gives -20.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.GroupTaskListBody;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class GroupTaskListListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    GroupTaskListListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int type, T t, Object... obj) {
        switch (type) {
            case 0:
                CommonUtil.onFetchFail(callback, -10, "");
                break;
            case 5:
                try {
                    JSONObject js = new JSONObject(String.valueOf(t));
                    int code = js.optInt("code");
                    String msg = js.optString("msg", "");
                    if (callback == null) {
                        return;
                    }
                    if (0 == code) {
                        String body = js.optString("body");
                        // Unlike the circle-list listeners, the parsed object is passed on
                        // unchanged, so a missing body can reach onFetchSuccess as null.
                        GroupTaskListBody listBody = JSON.parseObject(body, GroupTaskListBody.class);
                        CommonUtil.onFetchSuccess(callback, listBody, false);
                    } else {
                        CommonUtil.onFetchFail(callback, -30, msg);
                    }
                } catch (Throwable e) {
                    CommonUtil.onFetchFail(callback, -20, "");
                }
                break;
        }
    }
}
