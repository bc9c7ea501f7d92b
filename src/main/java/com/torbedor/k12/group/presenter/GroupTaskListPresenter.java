/*
 * Drives the group task list screen: reads the circle's id, owner and name from the fragment
 * arguments, fetches tasks in pages of 20 through GroupTaskLoader, and routes clicks to detail or
 * publish pages. Loaded data lives in the public taskListBody, which GroupTaskListFetchCallback
 * replaces or extends, and the next page's start index is the number of items already held.
 * Load-more and the footer's error view both set footer state 3 and fetch the next page. Every
 * page it opens is started with request code 9010.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.fragment.GroupTaskDetailFragment;
import com.torbedor.k12.group.fragment.GroupTaskListFragment;
import com.torbedor.k12.group.listener.AdapterItemClickListener;
import com.torbedor.k12.group.model.GroupTaskBean;
import com.torbedor.k12.group.model.GroupTaskListBody;
import com.torbedor.k12.group.adapter.TaskAdapter;
import com.torbedor.k12.group.request.GroupTaskLoader;
import com.torbedor.k12.group.ui.dialog.PublishSelectDialog;
import com.torbedor.k12.group.ui.widget.LoadMoreFooterView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

public final class GroupTaskListPresenter extends FragmentPresenter<GroupTaskListFragment> implements AdapterItemClickListener<GroupTaskBean>, PublishSelectDialog.OnPublishSelectListener, SuperRecycleView.LoadMoreListener, LoadMoreFooterView.ErrorViewClickListener {

    public String circleId;
    private String owner;
    public boolean isGroup;
    private String circleName;

    public GroupTaskListPresenter(GroupTaskListFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay null or false, and fetchTaskList then does nothing
        // because circleId is empty.
        if(getView()!=null&&getView().getArguments()!=null){
            circleId = getView().getArguments().getString("circleId");
            owner = getView().getArguments().getString("owner");
            circleName = getView().getArguments().getString("circleName");
            isGroup = getView().getArguments().getBoolean("isGroup");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().bindEmptyView(3,"");
        getView().bindFooterViewState(0);
        fetchTaskList(false);
    }

    /**
     * Null until the first successful fetch; written by GroupTaskListFetchCallback.
     */
    public GroupTaskListBody taskListBody;

    public boolean needShowPublishButton(){
        // False until a task list body has arrived.
        return taskListBody!=null&&taskListBody.showPublishButton();
    }

    public void fetchTaskList(final boolean isLoadMore) {
        // No request is made without a circle id.
        if(!TextUtils.isEmpty(circleId)) {
            int startIndex = 0;
            // A refresh clears the no-more-data flag so a list that had reached its end can page
            // again.
            if (!isLoadMore) {
                getView().setLoadingMore(false);
                getView().setIsNoMoreData(false);
            } else {
                // Example: with 20 tasks already held, the next request asks for 20 more starting
                // at index 20.
                startIndex = getLoadedTaskCount();
                getView().setLoadingMore(true);
            }
            GroupTaskLoader.loadGroupTasks(new GroupTaskListFetchCallback(this,isLoadMore), startIndex, 20,circleId);
        }
    }

    private TaskAdapter taskAdapter;

    public TaskAdapter getTaskAdapter() {
        // Created on first use and reused; needs an attached view because it takes the fragment's
        // activity.
        if(taskAdapter==null){
            taskAdapter = new TaskAdapter(getView().getActivity());
            taskAdapter.setOnAdapterItemClickListener(this);
        }
        return taskAdapter;
    }

    int getLoadedTaskCount() {
        // Zero when no body or no list is loaded, which gives start index 0.
        return taskListBody != null && taskListBody.list != null ? taskListBody.list.size() : 0;
    }

    @Override
    public void onAdapterItemClick(GroupTaskBean data, int position, View clickView) {
        gotoGroupTaskDetal(data);
    }


    public boolean isOwner(){
        // True only for a logged-in user whose user name equals the circle's owner; an empty owner
        // never matches.
        return PluginRely.isLoginSuccess()&&!TextUtils.isEmpty(owner)&&owner.equals(PluginRely.getUserName());
    }

    public void gotoGroupTaskDetal(GroupTaskBean task) {
        String jumpUrl;
        // Types 1 and 2 open a read plan page, the teacher or the student one depending on
        // ownership; every other type opens GroupTaskDetailFragment in the group plugin.
        switch (task.taskType) {
            case 1:
            case 2:
                jumpUrl = isOwner()?GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore2")+"/TeacherReadPlanFragment":GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore2")+"/StuReadPlanFragment";
                break;
            default:
                jumpUrl = GroupUtil.makePluginUrl("pluginwebdiff_k12group")+"/" + GroupTaskDetailFragment.class.getSimpleName();
                break;
        }
        Bundle params = new Bundle();
        params.putString("circleId",circleId);
        params.putString("circleName",circleName);
        params.putString("owner",owner);
        params.putString("taskId", task.taskId);
        params.putInt("publishType", task.taskType);
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), jumpUrl, params, 9010, false);
    }

    @Override
    public void onPublishSelectReadPlan() {
        if (isViewAttached()) {
            String jumpUrl = GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore2")+"/PublishPlanFragment";
            Bundle params = new Bundle();
            params.putString("circleId", circleId);
            params.putString("circleName",circleName);
            params.putString("owner", owner);
            params.putBoolean("isPublishOfflineReadPlanOPEN",true);
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(), jumpUrl, params, 9010, false);
        }
    }

    @Override
    public void onPublishSelectReadResponse() {
        if (isViewAttached()) {
            String jumpUrl = GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore2")+"/PublishMissionFragment";
            Bundle params = new Bundle();
            params.putString("circleId", circleId);
            params.putString("circleName",circleName);
            params.putString("owner", owner);
            // Read responses and productions share PublishMissionFragment and differ by
            // publishType 3 or 4; the production path sends no owner.
            params.putInt("publishType",3);
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(), jumpUrl, params, 9010, false);
        }
    }

    @Override
    public void onPublishSelectProduction() {
        if (isViewAttached()) {
            String jumpUrl = GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore2")+"/PublishMissionFragment";
            Bundle params = new Bundle();
            params.putString("circleId", circleId);
            params.putString("circleName",circleName);
            params.putInt("publishType",4);
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(), jumpUrl, params, 9010, false);
        }
    }

    @Override
    public void onLoadMore() {
        // Hides the empty view and sets footer state 3 before requesting the next page;
        // onErrorViewClick repeats the same steps as a retry.
        getView().bindEmptyView(0,"");
        getView().bindFooterViewState(3);
        fetchTaskList(true);
    }

    @Override
    public void onErrorViewClick() {
        getView().bindEmptyView(0,"");
        getView().bindFooterViewState(3);
        fetchTaskList(true);
    }
}
