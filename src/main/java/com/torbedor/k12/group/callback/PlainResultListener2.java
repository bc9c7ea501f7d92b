/*
 * Turns a reply into a bare success or failure for the callback. Code 0, or a reply without code,
 * gives onFetchSuccess with an empty string; a non-zero code gives -30 with msg, which defaults to
 * an empty string when absent.
 */
package com.torbedor.k12.group.callback;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class PlainResultListener2 implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    PlainResultListener2(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int code, Object data, Object... objs) {
        // Only event codes 5 and 0 are handled.
        switch (code) {
            case 5: // response received
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    int icode = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg", "");
                    if (callback != null) {
                        if (icode == 0) {
                            CommonUtil.onFetchSuccess(callback, "", false);
                        } else {
                            CommonUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable throwable) {
                    // Invalid reply text, or a throw from either callback call above, ends here
                    // and is logged before the -20 report.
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
