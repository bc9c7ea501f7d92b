/*
 * Handles the reply to a share-success notice. Code 0 reports success with a null result, a
 * non-zero code gives -30 with the message, no response gives -10, and a parsing exception gives
 * -20.
 */
package com.torbedor.k12.group.callback;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class ShareNotifyListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    ShareNotifyListener(FetchCallback callback) {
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
                    // A null t makes toString() throw, which the catch reports as -20.
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.optInt("code") != 0) {
                        String msg = jsonObject.optString("msg");
                        CommonUtil.onFetchFail(callback, -30, msg);
                        return;
                    }
                    // No data is carried; a null result only signals that the server accepted the
                    // notice.
                    CommonUtil.onFetchSuccess(callback, null, false);
                } catch (Throwable e) {
                    CommonUtil.onFetchFail(callback, -20, "");
                }
                break;
        }
    }
}
