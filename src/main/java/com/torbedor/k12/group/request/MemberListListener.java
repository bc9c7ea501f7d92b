package com.torbedor.k12.group.request;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.MemberListBody;
import com.torbedor.k12.group.model.bean.Page;
import com.torbedor.k12.group.util.GroupUtil;
import com.torbedor.k12.group.listener.FetchCallback;

import org.json.JSONObject;

/**
 * Builds MemberListBody from the member-list reply and adds paging info from body.pager.
 */
final class MemberListListener implements PluginRely.IPluginHttpListener {

    private FetchCallback callback;

    MemberListListener(FetchCallback callback) {
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int tag, Object resultObject, Object... obj) {
        switch (tag) {
            case 0: // request failed
                GroupUtil.onFetchFail(callback, -10, "");
                break;
            case 5: // response received
                try {
                    JSONObject object = new JSONObject(String.valueOf(resultObject));
                    int code = object.optInt("code");
                    String msg = object.optString("msg", "");
                    if (callback != null) {
                        if (code == 0) {
                            // The body is read twice: as text for fastjson, and as a JSONObject
                            // for pager. A missing body throws on the next line and is reported as
                            // -20.
                            String bodyText = object.optString("body");
                            JSONObject pageInfoJson = object.optJSONObject("body").
                                    optJSONObject("pager");
                            // pageInfo stays null when pager is absent. Missing pager fields
                            // default to 0.
                            Page pageInfo = null;
                            MemberListBody memberList = JSON.parseObject(bodyText, MemberListBody.class);
                            if (pageInfoJson != null) {
                                pageInfo = new Page();
                                pageInfo.currentPage = pageInfoJson.optInt("page");
                                pageInfo.totalPage = pageInfoJson.optInt("totalPage");
                                pageInfo.pageSize = pageInfoJson.optInt("pageSize");
                                pageInfo.totalRecord = pageInfoJson.optInt("totalRecord");
                            }
                            // A body that fastjson parses to null throws here, and the catch
                            // reports it as -20.
                            memberList.pageInfo = pageInfo;
                            GroupUtil.onFetchSuccess(callback, memberList, false);
                        } else {
                            GroupUtil.onFetchFail(callback, -30, msg);
                        }
                    }
                } catch (Throwable e) {
                    GroupUtil.onFetchFail(callback, -20, "");
                }
                break;
        }
    }
}
