/*
 * Turns the reply to a feed-license request into a FeedLicense for the callback. Event 5 carries
 * the reply text; a zero code binds body and reports success, and a non-zero code reports -30 with
 * msg. Event 0 reports -10, and other events are ignored.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.FeedLicense;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class FeedLicenseListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    FeedLicenseListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int code, Object data, Object... objs) {
        switch (code) {
            case 5: // response received
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    int icode = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg", "");
                    if (callback != null) {
                        if (icode == 0) {
                            // body defaults to an empty string when missing, so a reply like
                            // {"code":0} still reaches onFetchSuccess with whatever the binder
                            // makes of empty text.
                            FeedLicense feedLicense = JSON.parseObject(jsonObject.optString("body", ""), FeedLicense.class);
                            CommonUtil.onFetchSuccess(callback, feedLicense, false);
                        } else {
                            CommonUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable e) {
                    LOG.e(e);
                    // Errors thrown by the success delivery land here too, turning into a -20
                    // failure.
                    CommonUtil.onFetchFail(callback, -20, "");
                }
                break;
            case 0: // request failed
                CommonUtil.onFetchFail(callback, -10, "");
                break;
        }
    }
}
