/*
 * Receives the coin amount reply started by CoinInfoLoader and clears the loader's shared loading
 * flag on both events, so a later loadUserCoinInfo call may send again. On code 0 with a body
 * object it stamps CoinInfoLoader.lastLoadTime and reports the body's amount, or 0 when amount is
 * absent. A non-zero code reports -30 with msg, event 0 reports -10, and any exception reports
 * -20.
 */
package com.torbedor.k12.group.request;

import android.os.SystemClock;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

/**
 * 豆豆信息获取
 */
final class CoinInfoListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    CoinInfoListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int what, Object obj, Object... objArgs) {
        switch (what) {
            case 0:
                // Cleared before reporting, so a failed request does not leave the loader blocked.
                CoinInfoLoader.loading = false;
                GroupUtil.onFetchFail(callback, -10, "");
                break;
            case 5:
                CoinInfoLoader.loading = false;
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        JSONObject bodyJson = jsonObject.optJSONObject("body");
                        if (bodyJson != null) {
                            // The timestamp moves only on a usable reply, so a failed load does
                            // not push back the next five-minute refresh.
                            CoinInfoLoader.lastLoadTime = SystemClock.uptimeMillis();
                            int amount = bodyJson.optInt("amount", 0);
                            GroupUtil.onFetchSuccess(callback, amount, false);
                        }
                    } else {
                        String msg = jsonObject.optString("msg");
                        GroupUtil.onFetchFail(callback, -30, msg);
                    }
                } catch (Throwable e) {
                    GroupUtil.onFetchFail(callback, -20, "");
                }
                break;
        }
    }
}
