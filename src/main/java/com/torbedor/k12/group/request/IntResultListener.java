/*
 * Answers a request with a fixed int chosen at construction; the reply body is ignored and only
 * its code decides the outcome. Event 0 reports -10. Code 0 delivers the stored value with false,
 * a non-zero code reports -30 with msg, and a thrown error is logged, then reported as -20.
 */
package com.torbedor.k12.group.request;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class IntResultListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;
    /**
     * Returned as the success result: built with 12, a code 0 reply makes onFetchSuccess receive
     * 12.
     */
    private int value;

    IntResultListener(FetchCallback callback, int value) {
        this.callback = callback;
        this.value = value;
    }


    @Override
    public <T> void onHttpEvent(int eventType, Object obj, Object... objArgs) {
        switch (eventType) {
            case 0:
                GroupUtil.onFetchFail(callback, -10, "");
                break;
            case 5:
                try {
                    JSONObject jObject = new JSONObject(String.valueOf(obj));
                    int code = jObject.optInt("code");
                    String msg = jObject.optString("msg", "");

                    // When no callback is set, a parsed reply produces no report of either kind.
                    if (callback != null) {
                        if (code == 0) {
                            GroupUtil.onFetchSuccess(callback, value, false);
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
