/*
 * Parses a member-list reply. Fastjson maps the body onto MemberListBody, then the body.pager
 * object is copied field by field into a Page that is set as pageInfo before the result reaches
 * the callback.
 */
package com.torbedor.k12.group.api;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.MemberListBody;
import com.torbedor.k12.group.model.bean.Page;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.GroupUtils;

import org.json.JSONObject;

/**
 * 圈子成员列表listener
 */
final class MemberListListener implements PluginRely.IPluginHttpListener {
	
	private FetchCallback callback;
	
	MemberListListener(FetchCallback callback){
		this.callback = callback;
	}

	@Override
	public <T> void onHttpEvent(int id, Object response, Object... tagOrParams) {
		switch (id) {
		case 0:
			GroupUtils.onFetchFail(callback, -10, "");
			break;
		case 5:
			try {
				JSONObject jobject = new JSONObject(String.valueOf(response));
				int code = jobject.optInt("code");
				String msg = jobject.optString("msg", "");
				if(callback==null){
					break;
				}
				if(code==0){
					String body = jobject.optString("body");
					// If body itself is missing, this chained call throws and the catch reports
					// -20. Only a missing pager is tolerated.
					JSONObject pagerObj = jobject.optJSONObject("body").optJSONObject("pager");
					MemberListBody memberBody = JSON.parseObject(body, MemberListBody.class);
					Page pager = null;
					// Without a pager object, pageInfo is set to null. Fields missing from a pager
					// read as 0 through optInt, so {page:2} gives currentPage 2 and totalPage 0.
					if(pagerObj!=null){
						pager = new Page();
						pager.currentPage = pagerObj.optInt("page");
						pager.totalPage = pagerObj.optInt("totalPage");
						pager.pageSize = pagerObj.optInt("pageSize");
						pager.totalRecord = pagerObj.optInt("totalRecord");
					}
					// This replaces whatever fastjson may have put in pageInfo.
					memberBody.pageInfo = pager;
					GroupUtils.onFetchSuccess(callback, memberBody, false);
				}else{
					GroupUtils.onFetchFail(callback, -30, msg);
				}
			} catch (Throwable e) {
				GroupUtils.onFetchFail(callback, -20, "");
			}
			break;
		}
	}
}
