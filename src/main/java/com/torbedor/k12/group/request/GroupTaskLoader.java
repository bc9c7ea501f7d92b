/*
 * Builds the task-list URL from the paging window and circle id and sends it network-only;
 * GroupTaskListListener handles the reply.
 */
package com.torbedor.k12.group.request;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.model.GroupTaskListBody;
import com.torbedor.k12.group.util.ApiUrls;

public final class GroupTaskLoader {

	public static void loadGroupTasks(FetchCallback<GroupTaskListBody> callback, int start, int size, String circleId) {
		// Values are concatenated unencoded. For example, start 0, size 20 and circleId "c1" give
		// "?start=0&size=20&circleId=c1" after TASK_LIST_URL.
		String url = ApiUrls.TASK_LIST_URL + "?start=" + start + "&size=" + size + "&circleId=" + circleId;
		url = PluginRely.appendURLParam(url);
		GroupTaskListListener groupTaskListListener = new GroupTaskListListener(callback);
		PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, groupTaskListListener, null);
	}

}
