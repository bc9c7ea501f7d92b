/*
 * Drives a task detail screen. It reads circle and task ids from the fragment arguments, loads the
 * task detail and its paged feed through CircleApi, and hands each result to the fragment through
 * a callback class for that request type. The fields taskDetail, hasMore, loading and owner are
 * package-visible because TaskDetailCallback, LikeCallback and the other callbacks read and write
 * them directly. loadData sets loading and only TaskDetailCallback clears it, so at most one fetch
 * runs at a time. State survives recreation through onSaveInstanceState and restoreSavedState, and
 * onViewCreated fetches only when nothing was restored.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.fragment.GroupNewsDetailFragment;
import com.torbedor.k12.group.fragment.GroupPublishFragment;
import com.torbedor.k12.group.fragment.GroupTaskDetailFragment;
import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.model.bean.GroupTaskDetail;
import com.torbedor.k12.group.model.bean.GroupTaskInfo;
import com.torbedor.k12.group.request.CircleApi;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GroupTaskDetailPresenter extends FragmentPresenter<GroupTaskDetailFragment> {

    /**
     * Current detail with its feed, or null until the first load or restore. The callbacks in this
     * package replace it or append to it in place.
     */
    GroupTaskDetail taskDetail;
    /**
     * Whether another page may exist. It starts true and is recomputed from each response's feed
     * size against the page size.
     */
    boolean hasMore = true;
    /**
     * Set by loadData and cleared by TaskDetailCallback on success or failure. While it is true,
     * further loadData calls return at once.
     */
    boolean loading;
    /**
     * Owner user name from the arguments. isOwner compares it with the current user, and every
     * fetched detail is stamped with it.
     */
    String owner;
    private String circleId;
    private String circleName;
    private String taskId;
    /**
     * -1 when the arguments omit it. The tracking methods only report for 3 and 4.
     */
    private int publishType;
    /**
     * Set once an exposure event is sent. It is not written to the saved bundle, so a recreated
     * presenter starts at false again.
     */
    private boolean exposed = false;

    public GroupTaskDetailPresenter(GroupTaskDetailFragment view) {
        super(view);
    }

    /**
     * The keys written here must match those read in restoreSavedState. The whole detail, feed
     * included, is stored as a Serializable so the list can be redrawn without a fetch.
     */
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
        //保存滑动到那一行
        outState.putInt("lastPosition", getView().getRecycleView().getFirstVisiblePosition());
    }

    /**
     * Restores the fields, redraws the saved detail, then scrolls back to the first row that was
     * visible. A missing hasmore key reads as false, unlike the field's initial true, and
     * setHasMore also pushes the flag to the view.
     */
    public void restoreSavedState(Bundle savedState) {
        if (savedState != null) {
            circleId = savedState.getString("circleId");
            circleName = savedState.getString("circleName");
            owner = savedState.getString("owner");
            taskId = savedState.getString("taskId");
            publishType = savedState.getInt("publishType");
            taskDetail = (GroupTaskDetail) savedState.getSerializable("taskDetail");
            setHasMore(savedState.getBoolean("hasmore", false));
            if (taskDetail != null) {
                getView().updateView(taskDetail, false, hasMore, 0);
            }
            //恢复滑动的那一行
            int lastPosition = savedState.getInt("lastPosition", 0);
            // Runs even when no detail was saved; if the key is missing, position 0 is used.
            getView().getRecycleView().getLayoutManager().scrollToPosition(lastPosition);
        }
    }

    /**
     * Missing string arguments become empty strings and a missing publishType becomes -1. With no
     * arguments bundle at all, the fields stay null and publishType stays 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getView().getArguments();
        if (args != null) {
            circleId = args.getString("circleId", "");
            circleName = args.getString("circleName", "");
            owner = args.getString("owner", "");
            taskId = args.getString("taskId", "");
            publishType = args.getInt("publishType", -1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the saved data is reused; a fetch is made only when no detail was saved.
        if (savedInstanceState != null) {
            restoreSavedState(savedInstanceState);
            if (taskDetail == null) {
                loadData(false, false);
            }
        } else {
            loadData(false, false);
        }
    }

    /**
     * 获取数据
     */
    public void loadData(boolean loadMore, boolean refresh) {
        // Overlapping requests are avoided: a pull-to-refresh or load-more made while a fetch is
        // pending is ignored, not queued.
        if (loading) {
            return;
        }
        GroupNewsItem item;
        int pageSize;
        int lastid;
        String orderTime;
        // Paging is cursor-based: the last loaded feed item's id and orderTime tell the server
        // where to continue. For example, with 20 items loaded, load-more sends the 20th item's
        // values. A first page, a refresh or an empty feed sends 0 and "0".
        if (loadMore && taskDetail != null && taskDetail.feed != null && taskDetail.feed.size() != 0) {
            item = taskDetail.feed.get(taskDetail.feed.size() - 1);
        } else {
            item = null;

        }
        pageSize = 20;
        {
            lastid = item != null ? item.id : 0;
            orderTime = item != null ? item.orderTime : "0";
        }
        // Set before the request so the guard above holds until TaskDetailCallback clears it.
        loading = true;
        CircleApi.fetchTaskDetail(new TaskDetailCallback(this, pageSize, loadMore, refresh), taskId,
                lastid, orderTime, pageSize, loadMore, refresh);
    }


    /**
     * 回复按钮点击时统计
     */
    public void eventReplyClick() {
        // Sends nothing until the detail and its task info are loaded, because isGroup depends on
        // them. The strings are chosen by the group flag and the publish type; publish types other
        // than 3 and 4 send no event.
        if (TextUtils.isEmpty(circleId) || TextUtils.isEmpty(taskId) || taskDetail == null ||
                taskDetail.taskInfo == null) {
            return;
        }
        if (isGroup()) {
            if (publishType == 3) {
                EventMapData data = new EventMapData();
                data.page_type = "clan_read_deatil_page";
                data.page_name = "\u90e8\u843d\u8bfb\u540e\u611f\u8be6\u60c5\u9875";
                data.cli_res_name = "\u70b9\u51fb\u56de\u590d";
                data.cli_res_type = "click_read_detail_back";
                data.cli_res_id = circleId;
                Map ext = new HashMap<>();
                ext.put("taskId", taskId);
                data.ext = ext;
                GroupUtil.clickEvent(data);
            } else if (publishType == 4) {
                EventMapData data = new EventMapData();
                data.page_type = "clan_show_deatil_page";
                data.page_name = "\u90e8\u843d\u4f5c\u54c1\u5c55\u793a\u8be6\u60c5\u9875";
                data.cli_res_name = "\u70b9\u51fb\u56de\u590d";
                data.cli_res_type = "click_show_back";
                data.cli_res_id = circleId;
                Map ext = new HashMap<>();
                ext.put("taskId", taskId);
                data.ext = ext;
                GroupUtil.clickEvent(data);
            }
        } else {
            if (publishType == 3) {
                EventMapData data = new EventMapData();
                data.page_type = "group_read_deatil_page";
                data.page_name = "\u5bb6\u65cf\u8bfb\u540e\u611f\u8be6\u60c5\u9875";
                data.cli_res_name = "\u70b9\u51fb\u56de\u590d";
                data.cli_res_type = "click_read_detail_back";
                data.cli_res_id = circleId;
                Map ext = new HashMap<>();
                ext.put("taskId", taskId);
                data.ext = ext;
                GroupUtil.clickEvent(data);
            } else if (publishType == 4) {
                EventMapData data = new EventMapData();
                data.page_type = "group_show_deatil_page";
                data.page_name = "\u5bb6\u65cf\u4f5c\u54c1\u5c55\u793a\u8be6\u60c5\u9875";
                data.cli_res_name = "\u70b9\u51fb\u56de\u590d";
                data.cli_res_type = "click_show_back";
                data.cli_res_id = circleId;
                Map ext = new HashMap<>();
                ext.put("taskId", taskId);
                data.ext = ext;
                GroupUtil.clickEvent(data);
            }
        }

    }

    /**
     * 页面曝光时统计
     */
    public void eventTaskDetailShow() {
        // Reports the exposure at most once per presenter. exposed is set only in a branch that
        // sent an event, so a call made before the detail loads, or for another publish type, does
        // not block a later report.
        if (exposed || TextUtils.isEmpty(circleId) || TextUtils.isEmpty(taskId) || taskDetail == null ||
                taskDetail.taskInfo == null) {
            return;
        }
        if (isGroup()) {
            if (publishType == 3) {
                EventMapData data = new EventMapData();
                data.page_type = "clan_read_deatil_page";
                data.page_name = "\u90e8\u843d\u8bfb\u540e\u611f\u8be6\u60c5\u9875";
                data.cli_res_name = "\u90e8\u843d\u8bfb\u540e\u611f\u8be6\u60c5\u9875";
                data.cli_res_type = "expose";
                data.cli_res_id = circleId;
                Map ext = new HashMap<>();
                ext.put("taskId", taskId);
                data.ext = ext;
                GroupUtil.showEvent(data);
                exposed = true;
            } else if (publishType == 4) {
                EventMapData data = new EventMapData();
                data.page_type = "clan_show_deatil_page";
                data.page_name = "\u90e8\u843d\u4f5c\u54c1\u5c55\u793a\u8be6\u60c5\u9875";
                data.cli_res_name = "\u90e8\u843d\u4f5c\u54c1\u5c55\u793a\u8be6\u60c5\u9875\u66dd\u5149";
                data.cli_res_type = "expose";
                data.cli_res_id = circleId;
                Map ext = new HashMap<>();
                ext.put("taskId", taskId);
                data.ext = ext;
                GroupUtil.showEvent(data);
                exposed = true;
            }
        } else {
            if (publishType == 3) {
                EventMapData data = new EventMapData();
                data.page_type = "group_read_deatil_page";
                data.page_name = "\u5bb6\u65cf\u8bfb\u540e\u611f\u8be6\u60c5\u9875";
                data.cli_res_name = "\u5bb6\u65cf\u8bfb\u540e\u611f\u8be6\u60c5\u9875\u66dd\u5149";
                data.cli_res_type = "expose";
                data.cli_res_id = circleId;
                Map ext = new HashMap<>();
                ext.put("taskId", taskId);
                data.ext = ext;
                GroupUtil.showEvent(data);
                exposed = true;
            } else if (publishType == 4) {
                EventMapData data = new EventMapData();
                data.page_type = "group_show_deatil_page";
                data.page_name = "\u5bb6\u65cf\u4f5c\u54c1\u5c55\u793a\u8be6\u60c5\u9875";
                data.cli_res_name = "\u5bb6\u65cf\u4f5c\u54c1\u5c55\u793a\u8be6\u60c5\u9875\u66dd\u5149";
                data.cli_res_type = "expose";
                data.cli_res_id = circleId;
                Map ext = new HashMap<>();
                ext.put("taskId", taskId);
                data.ext = ext;
                GroupUtil.showEvent(data);
                exposed = true;
            }
        }
    }

    /**
     * Returns false while the detail or its task info is not loaded, so callers before the first
     * load see the non-group case.
     */
    public boolean isGroup() {
        return taskDetail != null && taskDetail.taskInfo != null && taskDetail.taskInfo.isGroup();
    }

    /**
     * An empty or null owner never matches, even when the current user name is also empty.
     */
    public boolean isOwner() {
        return !TextUtils.isEmpty(owner) && owner.equals(PluginRely.getUserName());
    }

    /**
     * Keeps the presenter flag and the view's load-more state in step. Assigning hasMore directly,
     * as TaskDetailCallback does, does not notify the view.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        getView().setHasMore(this.hasMore);
    }

    /**
     * Opens the publish page for this task with request code 9001. publishType is left out of the
     * bundle when it is -1, so the publish page sees the key as absent.
     */
    public void gotoCompleteMission() {
        String url = GroupUtil.makePluginUrl("pluginwebdiff_k12group") + "/" + GroupPublishFragment.class.getSimpleName();
        Bundle data = new Bundle();
        data.putString("circleId", circleId);

        if (publishType != -1) {
            data.putInt("publishType", publishType);
        }
        data.putString("circleName", circleName);
        data.putString("taskId", taskId);
        data.putBoolean("isGroup", isGroup());
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), url, data, 9001,
                false);
    }

    /**
     * Asks the server to end the task. TerminateTaskCallback then marks the local detail and the
     * view as finished without reloading.
     */
    public void finishTask() {
        CircleApi.finishTask(new TerminateTaskCallback(this), circleId, taskId);
    }

    /**
     * Opens the image viewer at the given index with request code 0. A null or empty list opens
     * nothing.
     */
    public void gotoDiaplayImages(int currentPosition, ArrayList<String> picList) {
        if (picList == null || picList.size() <= 0)
            return;
        Bundle args = new Bundle();
        args.putStringArrayList("imageInfo", picList);
        args.putInt("currentPosition", currentPosition);
        args.putBoolean("canSaveToLocal", true);

        String bookSubjectName = "pluginwebdiff_k12bookstore3";
        String url = GroupUtil.makePluginUrl(bookSubjectName) + "/ImageDetailFragment";
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), url, args, 0,
                false);
    }

    /**
     * Opens the reply detail with request code 9011 and passes the item itself as a Serializable.
     * The task id comes from the item, not from this presenter.
     */
    public void gotoNewsDetail(GroupNewsItem item) {
        Bundle data = new Bundle();
        data.putString("circleId", circleId);
        data.putString("circleName", circleName);
        data.putString("page_title", "任务回复详情");
        data.putString("taskId", item.taskId);
        data.putSerializable("KEY_NEWS_ITEM", item);
        String url = GroupUtil.makePluginUrl("pluginwebdiff_k12group") + "/" + GroupNewsDetailFragment.class.getSimpleName();
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), url, data, 9011, false);

    }

    /**
     * Reloads the first page with the refresh flag set, so a failure also shows a refresh toast.
     * The call is dropped if a fetch is already running.
     */
    public void refreshData() {
        loadData(false, true);
    }

    /**
     * 点赞
     */
    public void doLikeMessage(GroupNewsItem item) {
        // item.getTargetLike() is the state to request. The local liked flag is flipped only after
        // LikeCallback receives a success.
        if (item == null) {
            return;
        }
        CircleApi.doLikeMessage(new LikeCallback(this, item), circleId, item.id, item.getTargetLike());
    }

    public void gotoBookDetail(GroupTaskInfo taskInfo) {
        if (taskInfo == null || taskInfo.bookId == null) {
            return;
        }
        GroupUtil.gotoBookDetail(getView().getActivity(), taskInfo.bookId);
    }

    /**
     * 置顶
     */
    public void setItemStickTop(GroupNewsItem item) {
        if (item == null) {
            return;
        }
        // The same target value is handed to the callback so its toast can say whether the item
        // was pinned or unpinned.
        int top = item.getTargetTop();

        CircleApi.stickMessageTop(new StickTopCallback2(this, top), circleId, item.id, item.getTargetTop());

    }

    /**
     * 删除消息
     */
    public void deleteItem(GroupNewsItem item) {
        if (item == null) {
            return;
        }
        // Only the item id is sent, and the list is not edited here. DeleteCallback reloads the
        // first page instead.
        CircleApi.removeMessage(new DeleteCallback(this), circleId, item.id);
    }

    /**
     * 检查是否需要加载下一页数据
     */
    public void checkToLoadMore() {
        // Once a short page sets hasMore to false, scrolling requests no more pages until a
        // first-page reload recomputes it.
        if (hasMore) {
            loadData(true, false);
        }
    }

    /**
     * 获取列表数据
     */
    public List getList() {
        // Returns the detail's own feed list, so changes made through it affect the presenter's
        // data. Returns null before any detail is loaded.
        if (taskDetail == null) {
            return null;
        }
        return taskDetail.feed;
    }

    public void updateVote(GroupNewsItem vote) {
        if (taskDetail == null || taskDetail.feed == null || vote == null) {
            return;
        }
        // Only the row is redrawn; the list itself is not changed. The item is matched by id and
        // only the first match is used. The view position is the feed index plus one, so index 2
        // refreshes position 3.
        List<GroupNewsItem> list = taskDetail.feed;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == vote.id) {
                getView().notifyItemChanged(i + 1);
                break;
            }
        }
    }

}
