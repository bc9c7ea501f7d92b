/*
 * Delivers the group application list from a reply as a GroupApplyListBody. The reply text is
 * parsed as JSON, its code picks success or a -30 failure carrying msg, and any throw in that work
 * is logged and reported as -20; a failed request gives -10.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.GroupApplyListBody;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class GroupApplyListListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    GroupApplyListListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int code, Object data, Object... objs) {
        switch (code) {
            case 5: // response received
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    // A reply without code counts as code 0 because optInt falls back to 0.
                    int icode = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg", "");
                    // With no callback the reply is parsed but nothing is reported unless parsing
                    // throws; the -20 and -10 calls are not behind this check.
                    if (callback != null) {
                        if (icode == 0) {
                            GroupApplyListBody result = JSON.parseObject(jsonObject.optString("body", ""), GroupApplyListBody.class);
                            CommonUtil.onFetchSuccess(callback, result, false);
                        } else {
                            CommonUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable throwable) {
                    LOG.e(throwable);
                    CommonUtil.onFetchFail(callback, -20, "");
                }
                break;
            case 0: // request failed
                CommonUtil.onFetchFail(callback, -10, "");
                break;
        }
    }
}
