/*
 * Drives the class group detail screen: it loads one circle's detail through CircleApi, keeps it
 * in circleDetail, and builds the argument bundles for the pages opened from the screen. circleId
 * comes from the fragment arguments in onCreate and may be replaced by saved state in
 * onViewCreated, which then loads only when no detail was restored. While its view exists, the
 * presenter is registered with Watcher and applies id 146 broadcasts for the same circle. These
 * broadcasts either close the screen or patch the name, tag, remark or member count.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.pop.item.IWatched;
import com.torbedor.iReader.ui.extension.pop.item.Watcher;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.fragment.GroupDetailFragment;
import com.torbedor.k12.group.fragment.GroupSettingFragment;
import com.torbedor.k12.group.fragment.GroupTaskDetailFragment;
import com.torbedor.k12.group.fragment.GroupTaskListFragment;
import com.torbedor.k12.group.fragment.InviteMemberFragment;
import com.torbedor.k12.group.model.CircleDetail;
import com.torbedor.k12.group.model.GroupTaskBean;
import com.torbedor.k12.group.request.CircleApi;
import com.torbedor.k12.group.ui.dialog.PublishSelectDialog;
import com.torbedor.k12.group.util.GroupUtil;

public final class GroupDetailPresenter extends FragmentPresenter<GroupDetailFragment> implements IWatched, PublishSelectDialog.OnPublishSelectListener {
    /**
     * Package-private so CircleDetailCallback can read it when broadcasting; notifyWatcher
     * compares incoming broadcasts against it.
     */
    String circleId;
    /**
     * Filled from the arguments in onCreate; the bundles built here use getCircleName, which reads
     * circleDetail instead.
     */
    public String circleName;
    /**
     * Null until a cache, network or saved-state result arrives; the navigation methods fall back
     * to empty strings while it is null.
     */
    CircleDetail circleDetail;

    public GroupDetailPresenter(GroupDetailFragment view) {
        super(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The detail is saved as a Serializable so a recreated screen can redraw without waiting
        // for the network.
        outState.putString("circleId", circleId);
        outState.putSerializable("circleDetail", circleDetail);
    }

    /**
     * Overwrites circleId and circleDetail from the saved bundle and redraws at once when a detail
     * was saved.
     */
    public void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            circleId = savedInstanceState.getString("circleId");
            circleDetail = (CircleDetail) savedInstanceState.getSerializable("circleDetail");
            if (circleDetail != null) {
                getView().updateView(circleDetail);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getView().getArguments();
        // Without a circleId argument, both fields stay null.
        if (args != null && args.containsKey("circleId")) {
            circleId = args.getString("circleId", "");
            circleName = args.getString("circleName", "");
        }
    }

    @Override
    public void onDestroyView() {
        // This pairs with the registration in onViewCreated, so broadcasts stop once the view is
        // gone.
        Watcher.getInstance().unregisterObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before loading, so the id 146 broadcast made by this load's own network
        // result also reaches this presenter.
        Watcher.getInstance().registerDataSetObserver(this);
        if (savedInstanceState != null) {
            restoreSavedState(savedInstanceState);
            // A restored detail is shown as it is; a load only runs when nothing was saved.
            if (circleDetail == null) {
                loadData(false);
            }
        } else {
            loadData(false);
        }
    }

    public void loadData(boolean isRefresh) {
        // The loading view appears only when there is nothing to show, so a refresh keeps the
        // current content visible.
        if (circleDetail == null) {
            getView().showLoadingView();
        }
        CircleDetailCallback detailCallback = new CircleDetailCallback(this, isRefresh);
        CircleApi.getCircleDetail(detailCallback, circleId, isRefresh);
    }

    /**
     * 进入班群设置
     */
    public void gotoGroupSettingFragment() {
        // Settings needs the full group info, so the call is dropped until the detail has loaded.
        if (!isViewAttached() ||
                circleDetail == null ||
                circleDetail.groupInfo == null)
            return;
        // Example page: the plugin URL for pluginwebdiff_k12group followed by
        // /GroupSettingFragment.
        String page = GroupUtil.makePluginUrl("pluginwebdiff_k12group") + "/" + GroupSettingFragment.class.getSimpleName();
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        args.putString("circleName", getCircleName());
        args.putString("ownerName", circleDetail.groupInfo.ownerName);
        args.putString("owner", circleDetail.groupInfo.owner);
        args.putInt("memberCount", circleDetail.groupInfo.memberCount);
        args.putLong("createTime", circleDetail.groupInfo.createTime);
        args.putInt("memberMaxCount", circleDetail.groupInfo.memberMaxCount);
        args.putInt("state", circleDetail.groupInfo.state);
        args.putInt("tag", circleDetail.groupInfo.tag);
        args.putString("tagName", circleDetail.groupInfo.tagName);
        args.putString("remark", circleDetail.groupInfo.getRemark());
        args.putString("o_avatar", circleDetail.groupInfo.avatar);//圈主头像
        args.putString("inviteCode", circleDetail.groupInfo.invitationCode);//邀请码
        PluginRely.startActivityOrFragment(getView().getActivity(), page, args);
    }

    /**
     * 进入所有圈子任务
     */
    public void gotoAllCircleMissions() {
        if (!isViewAttached() ||
                circleDetail == null ||
                circleDetail.groupInfo == null)
            return;

        String page = GroupUtil.makePluginUrl("pluginwebdiff_k12group") + "/" + GroupTaskListFragment.class.getSimpleName();
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        args.putString("circleName", getCircleName());
        args.putString("owner", getOwner());
        // Opens for a result with request code 9000, the same code that jumpUrl uses.
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), page, args, 9000, false);
    }

    /**
     * 进入邀请成员页
     */
    public void gotoInviteMember() {
        // Unlike the other navigation methods, this one has no attachment check and takes the
        // current activity from PluginRely rather than from the view.
        String page = GroupUtil.makePluginUrl("pluginwebdiff_k12group") + "/" + InviteMemberFragment.class.getSimpleName();
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        args.putString("circleName", getCircleName());
        // Group details are added only when loaded, so the invite page may receive just the id and
        // an empty name.
        if (circleDetail != null && circleDetail.groupInfo != null) {
            args.putString("ownerName", circleDetail.groupInfo.ownerName);
            args.putString("owner", circleDetail.groupInfo.owner);
            args.putInt("memberCount", circleDetail.groupInfo.memberCount);
            args.putLong("createTime", circleDetail.groupInfo.createTime);
            args.putInt("memberMaxCount", circleDetail.groupInfo.memberMaxCount);
            args.putInt("state", circleDetail.groupInfo.state);
            args.putInt("tag", circleDetail.groupInfo.tag);
            args.putString("tagName", circleDetail.groupInfo.tagName);
            args.putString("remark", circleDetail.groupInfo.getRemark());
            args.putString("o_avatar", circleDetail.groupInfo.avatar);//圈主头像
            args.putString("inviteCode", circleDetail.groupInfo.invitationCode);//邀请码
        }
        PluginRely.startActivityOrFragmentForResult(PluginRely.getCurrActivity(), page, args, 9004, false);
    }

    /**
     * All three publish choices open with request code 9010; they differ in the target page and
     * the arguments.
     */
    @Override
    public void onPublishSelectReadPlan() {
        if (isViewAttached()) {
            String page = GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore2") + "/PublishPlanFragment";
            Bundle args = new Bundle();
            args.putString("circleId", circleId);
            args.putString("circleName", getCircleName());
            args.putString("owner", getOwner());
            args.putBoolean("isPublishOfflineReadPlanOPEN", true);
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(), page, args, 9010, false);
        }
    }

    @Override
    public void onPublishSelectReadResponse() {
        if (isViewAttached()) {
            String page = GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore2") + "/PublishMissionFragment";
            Bundle args = new Bundle();
            args.putString("circleId", circleId);
            args.putString("circleName", getCircleName());
            args.putString("owner", getOwner());
            args.putInt("publishType", 3);
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(), page, args, 9010, false);
        }
    }

    @Override
    public void onPublishSelectProduction() {
        if (isViewAttached()) {
            String page = GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore2") + "/PublishMissionFragment";
            Bundle args = new Bundle();
            args.putString("circleId", circleId);
            args.putString("circleName", getCircleName());
            // Unlike the other two publish choices, this one does not pass owner.
            args.putInt("publishType", 4);
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(), page, args, 9010, false);
        }
    }

    /**
     * Both getters return an empty string rather than null when the detail or its group info is
     * missing.
     */
    private String getCircleName() {
        return circleDetail != null && circleDetail.groupInfo != null ? circleDetail.groupInfo.circleName : "";
    }

    private String getOwner() {
        return circleDetail != null && circleDetail.groupInfo != null ? circleDetail.groupInfo.owner : "";
    }

    /**
     * True only when a user name is set, an owner is set and the two are equal; any missing piece
     * makes it false.
     */
    public boolean isOwner() {
        return !TextUtils.isEmpty(PluginRely.getUserName())
                && circleDetail != null
                && circleDetail.groupInfo != null
                && !TextUtils.isEmpty(circleDetail.groupInfo.owner)
                && PluginRely.getUserName().equals(circleDetail.groupInfo.owner);
    }

    /***
     * 跳转到班群任务详情页
     */
    public void gotoGroupTaskDetal(GroupTaskBean taskBean) {
        if (!isViewAttached())
            return;
        String page;
        // Example: taskType 1 when the current user is the owner opens TeacherReadPlanFragment,
        // taskType 2 for another user opens StuReadPlanFragment, and any other type opens
        // GroupTaskDetailFragment.
        switch (taskBean.taskType) {
            case 1:
            case 2:
                page = isOwner()
                        ? GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore2") + "/TeacherReadPlanFragment"
                        : GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore2") + "/StuReadPlanFragment";
                break;
            default:
                page = GroupUtil.makePluginUrl("pluginwebdiff_k12group") + "/" + GroupTaskDetailFragment.class.getSimpleName();
                break;
        }
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        args.putString("circleName", getCircleName());
        args.putString("owner", getOwner());
        args.putString("taskId", taskBean.taskId);
        // Every branch passes the task type on as publishType.
        args.putInt("publishType", taskBean.taskType);
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), page, args, 9012, false);
    }

    /**
     * 跳转到url指定的页面
     */
    public void jumpUrl(String url) {
        if (!isViewAttached()) {
            return;
        }
        String fullUrl = PluginRely.appendURLParam(url);
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        args.putString("circleName", getCircleName());
        // memberCount is only added when group info exists, so the target page may find the key
        // absent.
        if (circleDetail != null && circleDetail.groupInfo != null) {
            args.putInt("memberCount", circleDetail.groupInfo.memberCount);
        }
        args.putString("owner", getOwner());

        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), fullUrl, args, 9000, false);
    }

    @Override
    public void notifyWatcher(int id, Object object) {
        if (!isViewAttached()) {
            return;
        }
        if (id == 146) {
            // A payload that is null or not a Bundle throws inside the try, and the broadcast is
            // silently ignored.
            try {
                Bundle b = (Bundle) object;
                int changeType = b.getInt("g_changeType");
                String circleID = b.getString("circleId");
                // Broadcasts are dropped when either id is empty or the ids differ, so events for
                // other circles leave this screen alone.
                if (TextUtils.isEmpty(circleID) || TextUtils.isEmpty(circleId)) {
                    return;
                }
                if (!circleID.equals(circleId)) {
                    return;
                }
                // Change types 2 and 3 close the screen, 4 patches the editable group fields and 5
                // patches the member count; other types do nothing.
                if (changeType == 2 || changeType == 3) {
                    getView().finishWithoutAnimation();
                } else if (changeType == 4) {
                    String remark = b.getString("remark");
                    String circleName = b.getString("circleName");
                    int tag = b.getInt("tag");
                    String tagName = b.getString("tagName");
                    // Edits are applied in place only when a detail exists; nothing is fetched
                    // when it is missing.
                    if (circleDetail != null && circleDetail.groupInfo != null) {
                        circleDetail.groupInfo.tag = tag;
                        circleDetail.groupInfo.tagName = tagName;
                        circleDetail.groupInfo.circleName = circleName;
                        circleDetail.groupInfo.remark = remark;
                        getView().updateView(circleDetail);
                    }
                } else if (changeType == 5) {
                    int memberCount = b.getInt("memberCount");
                    if (circleDetail != null && circleDetail.groupInfo != null) {
                        // A zero or missing count is ignored, because getInt yields 0 for a
                        // missing key, so it cannot wipe the shown number.
                        if (memberCount > 0) {
                            circleDetail.groupInfo.memberCount = memberCount;
                            getView().updateView(circleDetail);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Used for user refreshes, which show a toast on failure; initial loads go through
     * loadData(false).
     */
    public void refreshData() {
        loadData(true);
    }

}
