/*
 * Starts a network-only fetch of one page of a circle's group tasks, with the reply parsed by
 * GroupTaskListListener.
 */
package com.torbedor.k12.group.callback;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.model.GroupTaskListBody;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.view.FetchCallback;

public final class GroupTaskRequests {
    public static void loadGroupTasks(FetchCallback<GroupTaskListBody> callback, int offset, int pageSize, String circleId) {
        // Example: offset 20, pageSize 10 and circleId "c1" give TASK_LIST_URL +
        // "?start=20&size=10&circleId=c1".
        String url = ApiUrls.TASK_LIST_URL + "?start=" + offset + "&size=" + pageSize + "&circleId=" + circleId;
        String result = PluginRely.appendURLParam(url);
        GroupTaskListListener listener = new GroupTaskListListener(callback);
        PluginRely.getUrlString(CacheMode.NET_ONLY.getRequstType(), result, listener, null);
    }
}
