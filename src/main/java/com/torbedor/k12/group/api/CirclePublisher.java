/*
 * Builds the form for publishing a circle feed message and posts it. An IdResultListener hands the
 * id from the reply body to the caller's callback.
 */
package com.torbedor.k12.group.api;

import android.text.TextUtils;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.util.GroupUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CirclePublisher {
	
	/**
	 * 发动态消息
	 * 
	 * @param circleId 圈子ID
	 * @param taskId 任务ID(type为3,4有效)
	 * @param type 发消息类型
	 * @param content 内容
	 * @param picUrls 图片(多个图片用逗号分隔)
	 * @param bookId 书籍ID
	 * @param book_type 书籍类型(type为2有效)
	 */
	public static void publishMessage(FetchCallback<Integer> callback, String circleId, String taskId, int type,
			  String content,List<String> picUrls, String bookId, int book_type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("circleId", circleId);
		params.put("type", String.valueOf(type));
		params.put("bookId", bookId);
		params.put("content", content);
		// Only types 2, 3 and 4 add a field: bookType for 2 and taskId for 3 and 4. Any other type
		// sends just the four common fields.
		switch (type) {
			case 0:
				break;
			case 2:
				params.put("bookType", String.valueOf(book_type));
				break;
			case 3:
			case 4:
				params.put("taskId", taskId);
				break;
			case 5:
				break;
		}
		// Joins the non-empty picture URLs with commas, so [a.jpg, "", b.jpg] becomes
		// "a.jpg,b.jpg". A comma is added only once the buffer already holds something.
		StringBuffer bufferStr = new StringBuffer();
		if (picUrls != null && picUrls.size() > 0) {
			for (String url : picUrls) {
				if (!TextUtils.isEmpty(url)) {
					if (bufferStr.length() > 0) {
						bufferStr.append(",");
					}
					bufferStr.append(url);
				}
			}
		}
		// When no usable URL was found, the imgs field is left out rather than sent empty.
		if (!TextUtils.isEmpty(bufferStr.toString())) {
			params.put("imgs", bufferStr.toString());
		}
		IdResultListener listener = new IdResultListener(callback);
		try {
			String url = PluginRely.appendURLParam(ApiUrls.publishFeedUrl);
			PluginRely.postUrlString(false, url, listener, null,GroupUtils.getUrledParamStr(params,""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
