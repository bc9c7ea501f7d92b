/*
 * Handles the network reply for a circle list, keyed by the cacheKey given at construction. On a
 * zero code it stamps the current time for that key in GroupRequest.requestTimes, a map reached
 * through the GroupRequest class, then binds body to CircleListBody and rebuilds pageInfo from
 * body.pager before delivering it. Other codes fail with -30, thrown errors with -20 and failed
 * requests with -10.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.CircleListBody;
import com.torbedor.k12.group.model.bean.Page;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class CircleListListener2 implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    /**
     * Key under which the fetch time is stored; it is not used for anything else here.
     */
    private String cacheKey;

    CircleListListener2(FetchCallback callback, String cacheKey) {
        this.callback = callback;
        this.cacheKey = cacheKey;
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
                            // remember when this list was last fetched
                            GroupRequest.requestTimes.put(cacheKey,System.currentTimeMillis());
                            // The timestamp is written before parsing, so it stays recorded even
                            // if the binding or the pager reading below throws and the callback
                            // gets -20.
                            CircleListBody circleListBody = JSON.parseObject(jsonObject.optString("body"), CircleListBody.class);
                            circleListBody.pageInfo = new Page();
                            JSONObject pagerJson = jsonObject.optJSONObject("body").optJSONObject("pager");
                            if (pagerJson != null) {
                                circleListBody.pageInfo.totalPage = pagerJson.optInt("totalPage");
                                circleListBody.pageInfo.totalRecord = pagerJson.optInt("totalRecord");
                                // The pager's page field maps to currentPage; a missing pager
                                // field reads as 0.
                                circleListBody.pageInfo.currentPage = pagerJson.optInt("page");
                                circleListBody.pageInfo.pageSize = pagerJson.optInt("pageSize");
                            }
                            CommonUtil.onFetchSuccess(callback, circleListBody, false);
                        } else {
                            CommonUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable throwable) {
                    CommonUtil.onFetchFail(callback, -20, "");
                }
                break;
            case 0: // request failed
                CommonUtil.onFetchFail(callback, -10, "");
                break;
        }
    }
}
