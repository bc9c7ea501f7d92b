/*
 * Drives the task detail screen. onCreate reads the circle, task, owner and publish type from the
 * fragment arguments. onViewCreated then either restores a saved detail or starts the first fetch.
 * The task detail and its reply feed are fetched page by page through GroupApi and passed to the
 * fragment. LoadDataCallback and FinishTaskCallback write straight into the package-private
 * loading, hasMore, owner and taskDetail fields, so the presenter and its callbacks share that
 * state. Likes, stick-top, delete and finish are sent to GroupApi along with the circle id. The
 * navigation methods open plugin pages for a result.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.callback.GroupApi;
import com.torbedor.k12.group.fragment.GroupNewsDetailFragment;
import com.torbedor.k12.group.fragment.GroupPublishFragment;
import com.torbedor.k12.group.fragment.GroupTaskDetailFragment;
import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.model.bean.GroupTaskDetail;
import com.torbedor.k12.group.model.bean.GroupTaskInfo;
import com.torbedor.k12.group.util.CommonUtil;
import com.torbedor.k12.group.view.FetchCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TaskDetailPresenter extends FragmentPresenter<GroupTaskDetailFragment> {

    private String circleId;
    private String circleName;
    private String taskId;
    /**
     * Holds -1 when the arguments carry no publish type. Only the values 3 and 4 produce analytics
     * events.
     */
    private int publishType;
    /**
     * Guards against overlapping fetches. It is set by loadData and cleared by LoadDataCallback on
     * success or failure.
     */
    boolean loading;
    /**
     * Starts true so the first load-more is allowed before any page has reported its size.
     */
    boolean hasMore = true;
    String owner;
    GroupTaskDetail taskDetail;
    /**
     * Ensures the exposure event is sent at most once per presenter instance.
     */
    private boolean exposed = false;

    public TaskDetailPresenter(GroupTaskDetailFragment fragment) {
        super(fragment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("circleId", circleId);
        outState.putString("circleName", circleName);
        outState.putString("owner", owner);
        outState.putString("taskId", taskId);
        outState.putInt("publishType", publishType);
        outState.putSerializable("taskDetail", taskDetail);
        outState.putBoolean("hasmore", hasMore);
        // The first visible row is saved so restoreSavedState can scroll back to it.
        outState.putInt("lastPosition", getView().getRecycleView().getFirstVisiblePosition());
    }

    public void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        circleId = savedInstanceState.getString("circleId");
        circleName = savedInstanceState.getString("circleName");
        owner = savedInstanceState.getString("owner");
        taskId = savedInstanceState.getString("taskId");
        publishType = savedInstanceState.getInt("publishType");
        taskDetail = (GroupTaskDetail) savedInstanceState.getSerializable("taskDetail");
        // Defaults to false when the key is absent, which turns off load-more for that restore.
        setHasMore(savedInstanceState.getBoolean("hasmore", false));
        // The saved detail is drawn without fetching. onViewCreated skips loadData on restore, so
        // if no detail was saved the first page is fetched here instead.
        if (taskDetail != null) {
            getView().updateView(taskDetail, false, hasMore,0);
        } else {
            loadData(false, false);
        }

        int lastPosition = savedInstanceState.getInt("lastPosition", 0);
        getView().getRecycleView().getLayoutManager().scrollToPosition(lastPosition);
    }

    /**
     * Missing string arguments become empty strings, so the TextUtils.isEmpty checks in the event
     * methods treat them as unset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getView().getArguments();
        if (bundle != null) {
            circleId = bundle.getString("circleId", "");
            circleName = bundle.getString("circleName", "");
            owner = bundle.getString("owner", "");
            taskId = bundle.getString("taskId", "");
            publishType = bundle.getInt("publishType", -1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            restoreSavedState(savedInstanceState);
        } else {
            loadData(false, false);
        }
    }

    /**
     * The request is paged by a cursor, the id and orderTime of the last feed item. For example,
     * if the last item has id 57, the next page is asked for after 57. A first page or refresh
     * sends 0 and "0". A call made while a request is in flight is dropped, not queued.
     */
    public void loadData(boolean isLoadMore, boolean isRefresh) {
        if (loading) {
            return;
        }

        GroupNewsItem last = null;
        if (isLoadMore) {
            if (taskDetail != null && taskDetail.feed != null && taskDetail.feed.size() != 0) {
                last = taskDetail.feed.get(taskDetail.feed.size() - 1);
            }
        }
        int prevId = last != null ? last.id : 0;
        String orderTime = last != null ? last.orderTime : "0";
        int pageSize = 20;

        loading = true;
        // The callback captures the page size and both flags, so the reply is handled according to
        // the request that produced it.
        FetchCallback<GroupTaskDetail> loadDataCallback = new LoadDataCallback(this, pageSize, isLoadMore, isRefresh);
        GroupApi.fetchTaskDetail(loadDataCallback, taskId, prevId, orderTime, pageSize, isLoadMore, isRefresh);
    }

    /**
     * Sends a click event only for publish types 3 and 4, and only after the detail has loaded.
     * isGroup() picks the page type and name, and the task id goes into the ext map.
     */
    public void eventReplyClick() {
        if (TextUtils.isEmpty(circleId) || TextUtils.isEmpty(taskId)) {
            return;
        }
        if (taskDetail == null || taskDetail.taskInfo == null) {
            return;
        }
        if (isGroup()) {
            if (publishType == 3) {
                EventMapData clickeventMapData = new EventMapData();
                clickeventMapData.page_type = "clan_read_deatil_page";
                clickeventMapData.page_name = "部落读后感详情页";
                clickeventMapData.cli_res_name = "点击回复";
                clickeventMapData.cli_res_type = "click_read_detail_back";
                clickeventMapData.cli_res_id = circleId;
                Map<String, String> map = new HashMap<>();
                map.put("taskId", taskId);
                clickeventMapData.ext = map;
                CommonUtil.clickEvent(clickeventMapData);
            } else if (publishType == 4) {
                EventMapData clickeventMapData = new EventMapData();
                clickeventMapData.page_type = "clan_show_deatil_page";
                clickeventMapData.page_name = "部落作品展示详情页";
                clickeventMapData.cli_res_name = "点击回复";
                clickeventMapData.cli_res_type = "click_show_back";
                clickeventMapData.cli_res_id = circleId;
                Map<String, String> map = new HashMap<>();
                map.put("taskId", taskId);
                clickeventMapData.ext = map;
                CommonUtil.clickEvent(clickeventMapData);
            }
        } else {
            if (publishType == 3) {
                EventMapData clickeventMapData = new EventMapData();
                clickeventMapData.page_type = "group_read_deatil_page";
                clickeventMapData.page_name = "家族读后感详情页";
                clickeventMapData.cli_res_name = "点击回复";
                clickeventMapData.cli_res_type = "click_read_detail_back";
                clickeventMapData.cli_res_id = circleId;
                Map<String, String> map = new HashMap<>();
                map.put("taskId", taskId);
                clickeventMapData.ext = map;
                CommonUtil.clickEvent(clickeventMapData);
            } else if (publishType == 4) {
                EventMapData clickeventMapData = new EventMapData();
                clickeventMapData.page_type = "group_show_deatil_page";
                clickeventMapData.page_name = "家族作品展示详情页";
                clickeventMapData.cli_res_name = "点击回复";
                clickeventMapData.cli_res_type = "click_show_back";
                clickeventMapData.cli_res_id = circleId;
                Map<String, String> map = new HashMap<>();
                map.put("taskId", taskId);
                clickeventMapData.ext = map;
                CommonUtil.clickEvent(clickeventMapData);
            }
        }
    }

    /**
     * Works like eventReplyClick, but records a show event. It sets exposed only when an event was
     * actually sent, so calls made before the detail loads can still fire later.
     */
    public void eventTaskDetailShow() {
        if (exposed || TextUtils.isEmpty(circleId) || TextUtils.isEmpty(taskId)) {
            return;
        }
        if (taskDetail == null || taskDetail.taskInfo == null) {
            return;
        }
        if (isGroup()) {
            if (publishType == 3) {
                EventMapData showEventMapData = new EventMapData();
                showEventMapData.page_type = "clan_read_deatil_page";
                showEventMapData.page_name = "部落读后感详情页";
                showEventMapData.cli_res_name = "部落读后感详情页";
                showEventMapData.cli_res_type = "expose";
                showEventMapData.cli_res_id = circleId;
                Map<String, String> map = new HashMap<>();
                map.put("taskId", taskId);
                showEventMapData.ext = map;
                CommonUtil.showEvent(showEventMapData);
                exposed = true;
            } else if (publishType == 4) {
                EventMapData showEventMapData = new EventMapData();
                showEventMapData.page_type = "clan_show_deatil_page";
                showEventMapData.page_name = "部落作品展示详情页";
                showEventMapData.cli_res_name = "部落作品展示详情页曝光";
                showEventMapData.cli_res_type = "expose";
                showEventMapData.cli_res_id = circleId;
                Map<String, String> map = new HashMap<>();
                map.put("taskId", taskId);
                showEventMapData.ext = map;
                CommonUtil.showEvent(showEventMapData);
                exposed = true;
            }
        } else {
            if (publishType == 3) {
                EventMapData showEventMapData = new EventMapData();
                showEventMapData.page_type = "group_read_deatil_page";
                showEventMapData.page_name = "家族读后感详情页";
                showEventMapData.cli_res_name = "家族读后感详情页曝光";
                showEventMapData.cli_res_type = "expose";
                showEventMapData.cli_res_id = circleId;
                Map<String, String> map = new HashMap<>();
                map.put("taskId", taskId);
                showEventMapData.ext = map;
                CommonUtil.showEvent(showEventMapData);
                exposed = true;
            } else if (publishType == 4) {
                EventMapData showEventMapData = new EventMapData();
                showEventMapData.page_type = "group_show_deatil_page";
                showEventMapData.page_name = "家族作品展示详情页";
                showEventMapData.cli_res_name = "家族作品展示详情页曝光";
                showEventMapData.cli_res_type = "expose";
                showEventMapData.cli_res_id = circleId;
                Map<String, String> map = new HashMap<>();
                map.put("taskId", taskId);
                showEventMapData.ext = map;
                CommonUtil.showEvent(showEventMapData);
                exposed = true;
            }
        }
    }

    /**
     * Returns false until taskInfo is loaded, so earlier calls take the non-group path.
     */
    public boolean isGroup() {
        return taskDetail != null && taskDetail.taskInfo != null && taskDetail.taskInfo.isGroup();
    }

    /**
     * Compares the stored owner with the signed-in user name, and is false when no owner was
     * given.
     */
    public boolean isOwner() {
        return !TextUtils.isEmpty(owner) && owner.equals(PluginRely.getUserName());
    }

    /**
     * Keeps the presenter flag and the view's copy in step.
     */
    public void setHasMore(boolean hasmore) {
        hasMore = hasmore;
        getView().setHasMore(hasmore);
    }

    /**
     * Opens the publish page with request code 9001. publishType is left out when it is still the
     * -1 default.
     */
    public void gotoCompleteMission() {
        String url = CommonUtil.makePluginUrl("pluginwebdiff_k12group")
                + "/"
                + GroupPublishFragment.class.getSimpleName();
        Bundle info = new Bundle();
        info.putString("circleId", circleId);
        if (publishType != -1) {
            info.putInt("publishType", publishType);
        }
        info.putString("circleName", circleName);
        info.putString("taskId", taskId);
        info.putBoolean("isGroup", isGroup());
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), url, info, 9001, false);
    }

    /**
     * The outcome is handled by FinishTaskCallback, which updates taskDetail and the view.
     */
    public void finishTask() {
        FetchCallback<String> finishCallback = new FinishTaskCallback(this);
        GroupApi.finishTask(finishCallback, circleId, taskId);
    }

    /**
     * Does nothing for a null or empty list. index is passed on unchecked as the starting image.
     */
    public void gotoDiaplayImages(int index, ArrayList<String> urls) {
        if (urls != null && urls.size() > 0) {
            Bundle info = new Bundle();
            info.putStringArrayList("imageInfo", urls);
            info.putInt("currentPosition", index);
            info.putBoolean("canSaveToLocal", true);
            String classname = CommonUtil.makePluginUrl("pluginwebdiff_k12bookstore3") + "/ImageDetailFragment";
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(), classname, info, 0, false);
        }
    }

    /**
     * The task id comes from the item rather than from this presenter. The page opens with request
     * code 9011.
     */
    public void gotoNewsDetail(GroupNewsItem item) {
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        args.putString("circleName", circleName);
        args.putString("page_title", "任务回复详情");
        args.putString("taskId", item.taskId);
        args.putSerializable("KEY_NEWS_ITEM", item);

        String fragmentName = CommonUtil.makePluginUrl("pluginwebdiff_k12group") + "/" + GroupNewsDetailFragment.class.getSimpleName();
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), fragmentName, args, 9011, false);
    }

    /**
     * Loads the first page again with the refresh flag, so LoadDataCallback shows a toast if the
     * load fails.
     */
    public void refreshData() {
        loadData(false, true);
    }

    /**
     * Sends the item's target like state, taken from getTargetLike(), and the reply goes to
     * LikeCallback.
     */
    public void doLikeMessage(GroupNewsItem item) {
        if (item == null) {
            return;
        }

        FetchCallback<Integer> callback = new LikeCallback(this, item);
        GroupApi.doLikeMessage(callback, circleId, item.id, item.getTargetLike());
    }

    public void gotoBookDetail(GroupTaskInfo mTaskInfo) {
        if (mTaskInfo != null && mTaskInfo.bookId != null) {
            CommonUtil.gotoBookDetail(getView().getActivity(), mTaskInfo.bookId);
        }
    }

    /**
     * The target top state is read once for the callback and again for the request.
     */
    public void setItemStickTop(GroupNewsItem item) {
        if (item == null) {
            return;
        }
        int top = item.getTargetTop();
        FetchCallback<Integer> callback = new StickTopCallback2(this, top);
        GroupApi.stickMessageTop(callback, circleId, item.id, item.getTargetTop());
    }

    public void deleteItem(GroupNewsItem item) {
        if (item == null) {
            return;
        }
        DeleteCallback callback = new DeleteCallback(this);
        GroupApi.removeMessage(callback, circleId, item.id);
    }

    /**
     * Does nothing once a page has come back shorter than the page size.
     */
    public void checkToLoadMore() {
        if (hasMore) {
            loadData(true, false);
        }
    }

    /**
     * Returns the live feed list rather than a copy, or null before any detail is loaded.
     */
    public List getList() {
        if (taskDetail == null) {
            return null;
        }
        return taskDetail.feed;
    }

    /**
     * Matches items by id and refreshes only the first match. View positions are one ahead of feed
     * indices, so feed index 0 is notified as item 1. Nothing happens if the id is not in the
     * feed.
     */
    public void updateVote(GroupNewsItem item) {
        if (taskDetail == null || taskDetail.feed == null) {
            return;
        }

        if (item == null) {
            return;
        }

        final List<GroupNewsItem> feed = taskDetail.feed;
        int size = feed.size();
        for (int i = 0; i < size; i++) {
            GroupNewsItem temp = feed.get(i);
            if (temp.id == item.id) {
                getView().notifyItemChanged(i + 1);
                return;
            }
        }
    }
}
