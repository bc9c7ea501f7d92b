/*
 * Parses a paged circle-list reply into a CircleListBody and fills its Page from the body's
 * "pager" object. Type 0 gives -10, and a non-zero code gives -30 with the message. Any exception
 * while parsing gives -20.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.CircleListBody;
import com.torbedor.k12.group.model.bean.Page;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class CircleListPagerListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    CircleListPagerListener(FetchCallback callback) {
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
                    if (callback == null) {
                        return;
                    }
                    if (0 == code) {
                        String body = js.optString("body");
                        CircleListBody listBody = JSON.parseObject(body, CircleListBody.class);
                        // A new Page is made first so that pageInfo is non-null even when the
                        // reply has no pager.
                        listBody.pageInfo = new Page();
                        // If "body" is not a JSON object, optJSONObject returns null and this call
                        // throws, which gives -20.
                        JSONObject dataObject = js.optJSONObject("body").optJSONObject("pager");
                        if (dataObject != null) {
                            // Missing keys become 0. Example: pager
                            // {"page":2,"pageSize":20,"totalPage":5,"totalRecord":93} gives
                            // currentPage 2, pageSize 20, totalPage 5 and totalRecord 93.
                            listBody.pageInfo.totalPage = dataObject.optInt("totalPage");
                            listBody.pageInfo.totalRecord = dataObject.optInt("totalRecord");
                            listBody.pageInfo.currentPage = dataObject.optInt("page");
                            listBody.pageInfo.pageSize = dataObject.optInt("pageSize");
                        }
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
