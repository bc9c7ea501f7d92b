/*
 * Pulls the surplus count from a reply and delivers it to the callback as an int. On code 0 it
 * reads body.surplus; otherwise it fails with -30 and the server message.
 */
package com.torbedor.k12.group.callback;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class SurplusCountListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    SurplusCountListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int code, Object data, Object... objects) {
        switch (code) {
            case 5: // response received
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    int icode = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg", "");
                    if (callback != null) {
                        if (icode == 0) {
                            // If body is missing or not an object this is null and the next line
                            // throws, which the catch below reports as -20 without logging the
                            // error.
                            JSONObject content = jsonObject.optJSONObject("body");
                            // A missing surplus reads as 0, so {"code":0,"body":{}} delivers 0
                            // while {"code":0,"body":{"surplus":4}} delivers 4.
                            int surplusCount = content.optInt("surplus");
                            CommonUtil.onFetchSuccess(callback,surplusCount,false);
                        } else {
                            CommonUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable e) {
                    CommonUtil.onFetchFail(callback, -20, "");
                }
                break;
            case 0: // request failed
                CommonUtil.onFetchFail(callback, -10, "");
                break;
        }
    }
}
