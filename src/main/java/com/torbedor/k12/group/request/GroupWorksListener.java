package com.torbedor.k12.group.request;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.GroupWorksBody;
import com.torbedor.k12.group.util.GroupUtil;
import com.torbedor.k12.group.listener.FetchCallback;

import org.json.JSONObject;

/**
 * Turns a works-list network reply into callback events. Tags other than 0 and 5 are ignored.
 */
final class GroupWorksListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    GroupWorksListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int tag, Object resultObject, Object... obj) {
        switch (tag) {
            // Codes: -10 request failed, -20 reply not parseable or no body, -30 server code
            // non-zero, with the server msg.
            case 0: // request failed
                GroupUtil.onFetchFail(callback, -10, "");
                break;
            case 5: // response received
                try {
                    JSONObject object = new JSONObject(String.valueOf(resultObject));
                    if (object.optInt("code") == 0) {
                        GroupWorksBody groupWorksBody = GroupWorksApi.parseGroupWorksBody(object.optJSONObject("body"));
                        if (groupWorksBody != null) {
                            // false marks this as a network result, as opposed to the cache path's
                            // true.
                            GroupUtil.onFetchSuccess(callback, groupWorksBody, false);
                        } else {
                            GroupUtil.onFetchFail(callback, -20, "");
                        }
                    } else {
                        String msg = object.optString("msg", "");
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
