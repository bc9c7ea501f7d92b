/*
 * Requests one page of a circle's task list from the network only, handing the response to
 * GroupTaskListListener, which feeds the callback.
 */
package com.torbedor.k12.group.api;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.listener.FetchCallback;
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.model.GroupTaskListBody;
import com.torbedor.k12.group.util.ApiUrls;

public final class GroupTaskApi {
    public static void loadGroupTasks(FetchCallback<GroupTaskListBody> callback, int page, int pageSize, String circleId) {
        // page is sent as the start parameter and pageSize as size.
        String url = PluginRely.appendURLParam(ApiUrls.taskListUrl + "?start=" + page + "&size=" + pageSize + "&circleId=" + circleId);
        GroupTaskListListener listener = new GroupTaskListListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), url, listener, null);
    }

}
