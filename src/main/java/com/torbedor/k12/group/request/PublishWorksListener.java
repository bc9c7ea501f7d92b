package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.PublishEntriesSuccessBody;
import com.torbedor.k12.group.util.GroupUtil;
import com.torbedor.k12.group.listener.FetchCallback;

import org.json.JSONObject;

/**
 * Reports the outcome of a publish. A null callback gets no server result. Request failures and
 * outer parse errors still go to onFetchFail.
 */
final class PublishWorksListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    PublishWorksListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int tag, Object resultObject, Object... obj) {
        switch (tag) {
            // Codes: -10 request failed, -20 reply not JSON, -30 server refused, with its msg.
            case 0: // request failed
                GroupUtil.onFetchFail(callback, -10, "");
                break;
            case 5: // response received
                try {
                    JSONObject object = new JSONObject(String.valueOf(resultObject));
                    int code = object.optInt("code");
                    String msg = object.optString("msg", "");
                    if (callback != null) {
                        if (code == 0) {
                            // Code 0 alone counts as success. If the body cannot be parsed,
                            // success is still reported, with a null body.
                            try {
                                PublishEntriesSuccessBody body = JSON.parseObject(object.optString("body"), PublishEntriesSuccessBody.class);
                                GroupUtil.onFetchSuccess(callback, body, false);
                            } catch (Throwable e) {
                                GroupUtil.onFetchSuccess(callback, null, false);
                            }
                        } else {
                            GroupUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable e) {
                    LOG.e(e);
                    GroupUtil.onFetchFail(callback, -20, "");
                }
                break;
        }
    }
}
