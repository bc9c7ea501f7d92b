/*
 * Follows the same flow as CircleListListener, but also copies pagination from body.pager into the
 * CircleListBody's Page before success is reported. Event type 0 fails with -10, a non-zero code
 * fails with -30 and the server msg, and any exception fails with -20.
 */
package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CircleListBody;
import com.torbedor.k12.group.model.bean.Page;
import com.torbedor.k12.group.util.GroupUtil;

import org.json.JSONObject;

final class CircleListPagerListener implements PluginRely.IPluginHttpListener {
    private FetchCallback callback;

    CircleListPagerListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int type, Object response, Object... objects) {
        switch (type) {
            case 0:
                GroupUtil.onFetchFail(callback, -10, "");
                break;
            case 5:
                try {
                    JSONObject rootJson = new JSONObject(String.valueOf(response));
                    int code = rootJson.optInt("code");
                    String msg = rootJson.optString("msg", "");
                    if (callback != null) {
                        if (code == 0) {
                            String bodyText = rootJson.optString("body");
                            CircleListBody listBody = JSON.parseObject(bodyText, CircleListBody.class);
                            // The Page is created before the pager lookup, so pageInfo is set on
                            // success even when pager is absent.
                            listBody.pageInfo = new Page();
                            // optJSONObject("body") returns null when body is not an object; the
                            // chained call then throws and ends as -20.
                            JSONObject jsonObject = rootJson.optJSONObject("body").optJSONObject("pager");
                            if (jsonObject != null) {
                                // Each missing pager field reads as 0 through optInt. Example:
                                // {"totalPage":4,"totalRecord":37,"page":2,"pageSize":10} fills
                                // totalPage 4, totalRecord 37, currentPage 2 and pageSize 10. Note
                                // that the reply key page maps to currentPage.
                                listBody.pageInfo.totalPage = jsonObject.optInt("totalPage");
                                listBody.pageInfo.totalRecord = jsonObject.optInt("totalRecord");
                                listBody.pageInfo.currentPage = jsonObject.optInt("page");
                                listBody.pageInfo.pageSize = jsonObject.optInt("pageSize");
                            }
                            GroupUtil.onFetchSuccess(callback, listBody, false);
                        } else {
                            // 服务器异常
                            GroupUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable e) {
                    GroupUtil.onFetchFail(callback, -20, "");
                }
                break;
            default:
                break;
        }
    }

}
