/*
 * Reports only whether a request succeeded. Code 0 delivers an empty string, and a non-zero code
 * gives -30 with the server message. No response gives -10, and a parsing exception gives -20.
 */
package com.torbedor.k12.group.callback;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class CommonStringResultAltListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    CommonStringResultAltListener(FetchCallback callback) {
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
                    // A null callback ends here after a successful parse, so parsing errors still
                    // reach the catch.
                    if (callback == null) {
                        return;
                    }
                    if (0 == code) {
                        // The payload is always "", so callers learn only that the call succeeded.
                        CommonUtil.onFetchSuccess(callback, "", false);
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
