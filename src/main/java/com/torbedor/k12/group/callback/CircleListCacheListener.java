/*
 * Decides whether a cached circle-list reply can be used, delivering it to the callback on the
 * way. The body is bound to CircleListBody, then its pageInfo is rebuilt from the body's pager
 * object rather than taken from the binding. Any throw, a non-zero code or text that is not JSON
 * makes isCacheAvailable return false.
 */
package com.torbedor.k12.group.callback;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.model.CircleListBody;
import com.torbedor.k12.group.model.bean.Page;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import org.json.JSONObject;

final class CircleListCacheListener implements PluginRely.IPluginHttpCacheListener {

    private FetchCallback callback;

    CircleListCacheListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> boolean isCacheAvailable(String data, Object... obj) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(data));
            int code = jsonObject.optInt("code");
            if (code == 0) {
                String jsonObjectString = jsonObject.optString("body");

                try {
                    CircleListBody circleListBody = JSON.parseObject(jsonObjectString, CircleListBody.class);
                    // pageInfo is replaced by a fresh Page, so any value the binding put there is
                    // dropped; if pager is absent the fresh Page keeps its defaults. A body that
                    // binds to null throws here and ends in false.
                    circleListBody.pageInfo = new Page();
                    JSONObject pagerJson = jsonObject.optJSONObject("body").optJSONObject("pager");
                    if(pagerJson != null){
                        circleListBody.pageInfo.totalPage = pagerJson.optInt("totalPage");
                        circleListBody.pageInfo.totalRecord =  pagerJson.optInt("totalRecord");
                        // The pager's page field feeds currentPage; for example
                        // {"page":2,"pageSize":20,"totalPage":5,"totalRecord":93} gives page 2 of
                        // 5.
                        circleListBody.pageInfo.currentPage = pagerJson.optInt("page");
                        circleListBody.pageInfo.pageSize = pagerJson.optInt("pageSize");
                    }
                    CommonUtil.onFetchSuccess(callback, circleListBody, true);
                } catch (Throwable throwable) {
                    LOG.e(throwable);
                    return false;
                }
            } else {
                return false;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
        // Only a parseable reply with code 0 reaches here, after the callback has been
        // notified.
        return true;
    }
}
