/*
 * Handles the network reply for a group task detail. Event 0 reports -10. Event 5 parses the reply
 * and returns early when no callback is set. On code 0 it maps body to a GroupTaskDetail reported
 * with false; any other code reports -30 with the server msg. Thrown errors are logged and
 * reported as -20.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.bean.GroupTaskDetail;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class GroupTaskDetailListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    GroupTaskDetailListener(FetchCallback callback) {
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

                    // This return exits onHttpEvent, so the break below is skipped too.
                    if (callback == null) {
                        return;
                    }

                    if (code == 0) {
                        String json = jObject.optString("body");
                        GroupTaskDetail taskDetail = JSON.parseObject(json, GroupTaskDetail.class);
                        // A null mapping result is passed on as is; only the cache listener
                        // rejects it.
                        GroupUtil.onFetchSuccess(callback, taskDetail, false);
                    } else {
                        GroupUtil.onFetchFail(callback, -30, msg);
                    }

                } catch (Throwable error) {
                    LOG.e(error);
                    GroupUtil.onFetchFail(callback, -20, "");
                }
                break;
        }

    }
}
