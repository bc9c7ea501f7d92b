/*
 * Turns the network reply for the tab list into a callback result, delivering a parsed List of
 * GroupWebTab on code 0 and a failure code otherwise; event types other than 0 and 5 do nothing.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.GroupWebTab;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.List;

import org.json.JSONObject;

final class WebTabListListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    WebTabListListener(FetchCallback callback) {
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
                    JSONObject body = new JSONObject(String.valueOf(oBean));
                    // A missing code reads as -1 and so counts as failure.
                    int code = body.optInt("code", -1);
                    if (code == 0) {
                        String str = body.optString("body");
                        List<GroupWebTab> tab = JSON.parseArray(str, GroupWebTab.class);
                        GroupUtil.onFetchSuccess(callback, tab, false);
                        // Returning here skips the -30 report below; msg is read only when the
                        // code is nonzero.
                        return;
                    }
                    String msg = body.optString("msg", "");
                    GroupUtil.onFetchFail(callback, -30, msg);
                } catch (Throwable e) {
                    // Reply JSON that cannot be read and a failed array parse both end here as
                    // -20.
                    GroupUtil.onFetchFail(callback, -20, "");
                }
                break;
        }
    }
}
