/*
 * Parses a circle-list reply into a CircleListBody and reports it to a FetchCallback. Type 0 gives
 * -10, and a non-zero code gives -30 with the message. An exception while parsing gives -20.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.CircleListBody;
import com.torbedor.k12.group.model.bean.Page;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class CircleListListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    CircleListListener(FetchCallback callback) {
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
                    // Checked only after parsing, so a null callback gets nothing for a parsed
                    // reply but still reaches onFetchFail from the catch.
                    if (callback == null) {
                        return;
                    }
                    if (0 == code) {
                        String body = js.optString("body");
                        // If body is absent, optString gives "", and a null result here makes the
                        // next line throw, which is reported as -20.
                        CircleListBody listBody = JSON.parseObject(body, CircleListBody.class);
                        // Always replaced with a fresh Page, so any paging data in the body is
                        // dropped and left at Page defaults.
                        listBody.pageInfo = new Page();
                        CommonUtil.onFetchSuccess(callback, listBody, false);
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
