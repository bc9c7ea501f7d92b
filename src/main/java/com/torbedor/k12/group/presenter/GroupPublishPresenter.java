/*
 * Drives the screen for writing a post with images and publishing it to a circle. onCreate reads
 * the publish type, circle, task and JS callback from the arguments and builds a CircleSelector.
 * onViewCreated logs an exposure event, shows the feed license if it has not been shown, fetches
 * circles when none was given and loads papers. Picked images pass through AlbumLaunchTask and
 * dealPickPicResult, and each one is uploaded as it is added. submit checks the text, the circle
 * and the daily image quota, then doPublish sends the uploaded URLs and PublishCallback finishes
 * the screen.
 */
package com.torbedor.k12.group.presenter;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.fragment.GroupPublishFragment;
import com.torbedor.k12.group.listener.CircleSelectListener;
import com.torbedor.k12.group.model.CircleBean;
import com.torbedor.k12.group.model.FeedLicense;
import com.torbedor.k12.group.request.CircleApi;
import com.torbedor.k12.group.request.GroupPicUploader;
import com.torbedor.k12.group.request.GroupPublishApi;
import com.torbedor.k12.group.ui.dialog.CircleSelector;
import com.torbedor.k12.group.ui.layout.PickPicLayout;
import com.torbedor.k12.group.ui.widget.DailyQuota;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupPublishPresenter extends FragmentPresenter<GroupPublishFragment> implements
                                                                                      CircleSelectListener, PickPicLayout
        .PickPicCallback {

    /**
     * Sent as-is with the publish request.
     */
    public boolean    disableDownloadPic = false;

    /**
     * True when the arguments carried a non-empty callback; PublishCallback reads it to choose how
     * to return the result.
     */
    protected boolean hasCallback;

    /**
     * Defaults to 1; it selects the analytics event names and is sent with the publish request.
     */
    protected int     publishType;

    protected String  callback;

    public String     circleId;

    public String     circleName;

    public boolean    isGroup     = true;

    private String    taskId;

    /**
     * Set in onCreate when no circleId was passed; the circle list is then fetched on view
     * creation so the user can pick one.
     */
    public boolean    noCircle;

    public String     source;

    private CircleSelector circleSelector;

    /**
     * Null until set; while it is null, showFeedLicenseDialog requests the license instead of
     * showing it.
     */
    FeedLicense feedLicense;

    public GroupPublishPresenter(GroupPublishFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every field keeps its default, including noCircle as false, so no
        // circle list is fetched.
        if (getView().getArguments() != null) {
            Bundle arguments = getView().getArguments();
            publishType = arguments.getInt("publishType", 1);
            if (arguments.containsKey("circleId")) {
                circleId = arguments.getString("circleId", "");
            }
            if (arguments.containsKey("taskId")) {
                taskId = arguments.getString("taskId", "");
            }
            if (arguments.containsKey("circleName")) {
                circleName = arguments.getString("circleName", "");
            }
            if (arguments.containsKey("callback")) {
                callback = arguments.getString("callback", "");
            }
            // Computed after the optional read, so a missing or empty "callback" key leaves this
            // false.
            hasCallback = !TextUtils.isEmpty(callback);
            isGroup = arguments.getBoolean("isGroup", true);
            noCircle = TextUtils.isEmpty(circleId);
        }
        // The selector gets the current circleId, which may be null, and reports choices back
        // through onSelected.
        circleSelector = new CircleSelector(getView().getActivity(), circleId, this);
        circleSelector.setOnSelectListener(this);
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        eventGroupPublishShow();
        // The license is offered as soon as the screen opens, and doPublish checks the same flag
        // again.
        if (!GroupUtil.isFeedLicenseShow()) {
            showFeedLicenseDialog();
        }
        if (noCircle) {
            circleSelector.fetchCircleList(null);
        }
        loadPaper();
    }

    public String getTitle() {
        return "发布动态";
    }

    public void submit(String content) {
        if (!isViewAttached() || getView().getInnerAdapter() == null) {
            return;
        }
        // Counts only real images, so the insert placeholder does not count against the quota.
        int count = getView().getInnerAdapter().getRealItemCount();
        if (TextUtils.isEmpty(content) && count == 0) {
            PluginRely.showToast("内容不能为空");
            return;
        }

        // The length check runs only after the empty check, so a post made only of images reaches
        // here with empty text.
        if (content.length() > 1000) {
            PluginRely.showToast("字数不能超过1000");
            return;
        }
        if (TextUtils.isEmpty(circleId)) {
            PluginRely.showToast("先选择一个你想发布到的部落吧~");
            return;
        }
        // Example: leftNum 2 with 3 images shows "can post 2 more today"; leftNum 0 with 1 image
        // shows the limit-reached toast; -99 skips both checks.
        int leftNum = DailyQuota.getQuota();
        // -99 means the daily picture quota is unknown
        if (leftNum != -99) {
            if (count != 0) {
                if (leftNum <= 0 && count > 0) {
                    PluginRely.showToast("您今日发布图片数量已达上限");
                    return;
                }
                if (leftNum < count) {
                    PluginRely.showToast("已超每日发图上限，今日可再发" + leftNum + "张图");
                    return;
                }
            }
        }
        // A net type of -1 is treated as no connection, and nothing is sent.
        if (PluginRely.getNetType() == -1) {
            PluginRely.showToast("发布失败，请检查网络状态");
        } else {
            doPublish(content);
        }
    }

    protected void doPublish(String content) {
        GroupUtil.hideSoftInputWindow(getView());
        // If the license has not been shown yet, this shows it and stops, so the user has to
        // submit again.
        if (!GroupUtil.isFeedLicenseShow()) {
            showFeedLicenseDialog();
        } else {
            if (!isViewAttached() || getView().getInnerAdapter() == null) {
                return;
            }
            ArrayList<String> picList = new ArrayList<>();
            List<InserImgAdapter.ImgBean> list = getView().getInnerAdapter().getImgList();
            // The insert placeholder is skipped; any image that still has no URL aborts the whole
            // publish.
            for (InserImgAdapter.ImgBean item : list) {
                if (item != null && !item.isInsert) {
                    if (TextUtils.isEmpty(item.url)) {
                        PluginRely.showToast("还有部分图片未上传成功哦~");
                        return;
                    }
                    picList.add(item.url);
                }
            }
            PluginRely.showProgressDialog("发布中...");
            // Submit stays disabled until PublishCallback re-enables it on success or failure.
            getView().setSubmitEnable(false);
            GroupPublishApi.publishMessage(new PublishCallback(this), circleId, taskId, publishType, content, picList, "", 0, disableDownloadPic, source);
        }
    }

    /**
     * Acts only when the quota is 0. It then walks the list from the end and drops every image
     * that is not the insert placeholder. Walking backwards keeps the remaining indices valid
     * while items are removed.
     */
    public void handPicQuotaLoaded() {
        if (!isViewAttached() || getView().getInnerAdapter() == null) {
            return;
        }
        List<InserImgAdapter.ImgBean> list = getView().getInnerAdapter().getImgList();
        int quota = DailyQuota.getQuota();
        if (quota == 0 && list != null && !list.isEmpty()) {
            for (int i = list.size() - 1; i >= quota; i--) {
                InserImgAdapter.ImgBean item = list.get(i);
                if (!item.isInsert) {
                    list.remove(item);
                }
            }
            getView().notifyDataChanged();
        }
    }

    /**
     * Treats selectedList as the full new selection: earlier images not in it are removed, and
     * every selected path is then added and uploaded.
     */
    public void dealPickPicResult(ArrayList<String> selectedList) {
        if (selectedList == null || !isViewAttached() || getView().getInnerAdapter() == null) {
            return;
        }
        List<InserImgAdapter.ImgBean> list = getView().getInnerAdapter().getImgList();
        if (selectedList != null && list != null) {
            // Iterates backwards so that removing an item does not shift an unvisited one into the
            // current index.
            for (int i = list.size() - 1; i >= 0; i--) {
                InserImgAdapter.ImgBean item = list.get(i);
                if (!item.isInsert) {
                    if (!selectedList.contains(item.localPath)) {
                        list.remove(item);
                    }
                }
            }
            getView().notifyDataChanged();
        }
        for (int i = 0; i < selectedList.size(); i++) {
            // addImgData returns the new bean, which is uploaded at once as a first attempt, not a
            // retry.
            uploadImg(getView().getInnerAdapter().addImgData(selectedList.get(i)), false);
        }
        getView().notifyDataChanged();
    }

    @Override
    public void pickPic(ArrayList<String> selectedList, int maxNum) {
        // The launch task is built before the attachment check; it is handed to
        // K12Rely.checkPermissionIfNotRequest with the storage write permission and its rationale
        // string.
        AlbumLaunchTask launchTask = new AlbumLaunchTask(this, selectedList, maxNum);
        if (isViewAttached()) {
            K12Rely.checkPermissionIfNotRequest("", Manifest.permission
                            .WRITE_EXTERNAL_STORAGE,
                    getView().getString(R.string.zz_tip_msg_permission_request_sd),
                    launchTask);
        }
    }

    @Override
    public void jumpToDetail(ArrayList<String> imgList, int position) {
        if (isViewAttached()) {
            // Opens the image viewer at the tapped position with request code 0; an empty list
            // opens nothing.
            if (imgList != null && imgList.size() > 0) {
                Bundle args = new Bundle();
                args.putStringArrayList("imageInfo", imgList);
                args.putInt("currentPosition", position);
                PluginRely.startActivityOrFragmentForResult(getView().getActivity(), GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore3") + "/ImageDetailFragment", args, 0, false);
            }
        }
    }

    /**
     * Returns false here, so uploadImg never rejects by path and AlbumLaunchTask sends resource
     * type 0, unless a subclass overrides this.
     */
    public boolean checkThiefPic() {
        return false;
    }

    @Override
    public void uploadImg(InserImgAdapter.ImgBean item, boolean isRetry) {
        if (item != null) {
            String localPath = item.localPath;
            if (!TextUtils.isEmpty(localPath)) {
                // When the check is on, it rejects files under the work directory (except its
                // doodle/ folder) and paths that contain both "Screenshot" and the app's package
                // name.
                if (checkThiefPic() && ((localPath.startsWith(PluginRely.getWorkDir()) && !localPath.startsWith
                        (PluginRely.getWorkDir() + "doodle/"))
                        || (localPath.contains("Screenshot") && localPath.contains(PluginRely.getAppContext()
                        .getPackageName())))) {
                    PluginRely.showToast("上传失败，请删除！用拍摄或电子的原创作品进行参赛哦~");
                    // The item is marked with upload state 3 and never sent, so doPublish will
                    // later find it has no URL.
                    item.uploadState = 3;
                    if (isViewAttached()) {
                        getView().notifyDataChanged();
                    }
                } else {
                    // Upload progress and the resulting URL are reported to
                    // PublishImgUploadListener.
                    GroupPicUploader.uploadReadPlanClockOnPic(item, new PublishImgUploadListener(this));
                }
            }
        }
    }

    public void showFeedLicenseDialog() {
        if (feedLicense == null) {
            loadFeedLicense();
        } else {
            getView().showGroupFeedLicenseDialog(feedLicense.title, feedLicense.content);
        }
    }

    public void loadFeedLicense() {
        // The progress dialog goes up before the request; FeedLicenseCallback receives the result.
        PluginRely.showProgressDialog("");
        CircleApi.loadFeedLicense(new FeedLicenseCallback(this), isGroup);
    }

    /**
     * Logs a reply click only for publish types 3 and 4 when a taskId exists. The type-1 branch
     * without a task logs nothing. isGroup chooses between the clan and group page names, and
     * taskId goes into ext.
     */
    public void eventGroupPublishReplyClick() {
        if (!TextUtils.isEmpty(circleId)) {
            if (isGroup) {
                if (publishType == 1 && TextUtils.isEmpty(taskId)) {

                } else if (publishType == 3) {
                    if (!TextUtils.isEmpty(taskId)) {
                        EventMapData event = new EventMapData();
                        event.page_type = "clan_read_back_page";
                        event.page_name = "部落发布回复读后感详情页";
                        event.cli_res_name = "点击回复";
                        event.cli_res_type = "click_read_back_back";
                        event.cli_res_id = circleId;
                        HashMap ext = new HashMap();
                        ext.put("taskId", taskId);
                        event.ext = ext;
                        GroupUtil.clickEvent(event);
                    }
                } else if (publishType == 4) {
                    if (!TextUtils.isEmpty(taskId)) {
                        EventMapData event = new EventMapData();
                        event.page_type = "clan_show_back_page";
                        event.page_name = "部落发布回复作品展示详情页";
                        event.cli_res_name = "点击回复";
                        event.cli_res_type = "click_show_back_back";
                        event.cli_res_id = circleId;
                        HashMap ext = new HashMap();
                        ext.put("taskId", taskId);
                        event.ext = ext;
                        GroupUtil.clickEvent(event);
                    }
                }
            } else {
                if (publishType == 1 && TextUtils.isEmpty(taskId)) {

                } else if (publishType == 3) {
                    if (!TextUtils.isEmpty(taskId)) {
                        EventMapData event = new EventMapData();
                        event.page_type = "group_read_back_page";
                        event.page_name = "家族发布回复读后感详情页";
                        event.cli_res_name = "点击回复";
                        event.cli_res_type = "click_read_back_back";
                        event.cli_res_id = circleId;
                        HashMap ext = new HashMap();
                        ext.put("taskId", taskId);
                        event.ext = ext;
                        GroupUtil.clickEvent(event);
                    }
                } else if (publishType == 4) {
                    if (!TextUtils.isEmpty(taskId)) {
                        EventMapData event = new EventMapData();
                        event.page_type = "group_show_back_page";
                        event.page_name = "家族发布回复作品展示详情页";
                        event.cli_res_name = "点击回复";
                        event.cli_res_type = "click_show_back_back";
                        event.cli_res_id = circleId;
                        HashMap ext = new HashMap();
                        ext.put("taskId", taskId);
                        event.ext = ext;
                        GroupUtil.clickEvent(event);
                    }
                }
            }
        }
    }

    /**
     * Logs the screen exposure. Type 1 without a taskId logs the plain publish page. Types 3 and 4
     * need a taskId and add it to ext. Nothing is logged without a circleId.
     */
    public void eventGroupPublishShow() {
        if (!TextUtils.isEmpty(circleId)) {
            if (isGroup) {
                if (publishType == 1 && TextUtils.isEmpty(taskId)) {
                    EventMapData event = new EventMapData();
                    event.page_type = "clan_publish_page";
                    event.page_name = "部落发布动态页";
                    event.cli_res_name = "部落发布动态页曝光";
                    event.cli_res_type = "expose";
                    event.cli_res_id = circleId;
                    GroupUtil.showEvent(event);
                } else if (publishType == 3) {
                    if (!TextUtils.isEmpty(taskId) ) {
                        EventMapData event = new EventMapData();
                        event.page_type = "clan_read_back_page";
                        event.page_name = "部落发布回复读后感详情页";
                        event.cli_res_name = "部落发布回复读后感详情页曝光";
                        event.cli_res_type = "expose";
                        event.cli_res_id = circleId;
                        HashMap ext = new HashMap();
                        ext.put("taskId", taskId);
                        event.ext = ext;
                        GroupUtil.showEvent(event);
                    }
                } else if (publishType == 4) {
                    if (!TextUtils.isEmpty(taskId)) {
                        EventMapData event = new EventMapData();
                        event.page_type = "clan_show_back_page";
                        event.page_name = "部落发布回复作品展示详情页";
                        event.cli_res_name = "部落发布回复作品展示详情页曝光";
                        event.cli_res_type = "expose";
                        event.cli_res_id = circleId;
                        HashMap ext = new HashMap();
                        ext.put("taskId", taskId);
                        event.ext = ext;
                        GroupUtil.showEvent(event);
                    }
                }
            } else {
                if (publishType == 1 && TextUtils.isEmpty(taskId)) {
                    EventMapData event = new EventMapData();
                    event.page_type = "group_publish_page";
                    event.page_name = "家族发布动态页";
                    event.cli_res_name = "家族发布动态页曝光";
                    event.cli_res_type = "expose";
                    event.cli_res_id = circleId;
                    GroupUtil.showEvent(event);
                } else if (publishType == 3) {
                    if (!TextUtils.isEmpty(taskId) ) {
                        EventMapData event = new EventMapData();
                        event.page_type = "group_read_back_page";
                        event.page_name = "家族发布回复读后感详情页";
                        event.cli_res_name = "家族发布回复读后感详情页曝光";
                        event.cli_res_type = "expose";
                        event.cli_res_id = circleId;
                        HashMap ext = new HashMap();
                        ext.put("taskId", taskId);
                        event.ext = ext;
                        GroupUtil.showEvent(event);
                    }
                } else if (publishType == 4) {
                    if (!TextUtils.isEmpty(taskId)) {
                        EventMapData event = new EventMapData();
                        event.page_type = "group_show_back_page";
                        event.page_name = "家族发布回复作品展示详情页";
                        event.cli_res_name = "家族发布回复作品展示详情页曝光";
                        event.cli_res_type = "expose";
                        event.cli_res_id = circleId;
                        HashMap ext = new HashMap();
                        ext.put("taskId", taskId);
                        event.ext = ext;
                        GroupUtil.showEvent(event);
                    }
                }
            }
        }
    }


    @Override
    public void onSelected(CircleBean circleBean) {
        if (isViewAttached()) {
            getView().onItemSelect(circleBean);
        }
    }

    public void gotoSelectGroup() {
        // Opens the selector built in onCreate, so this must not run before onCreate.
        circleSelector.selectCircle();
    }

    public void loadPaper() {
        // Passes a fixed 9 to CircleApi.loadPapers, and PaperCallback receives the result.
        CircleApi.loadPapers(9, new PaperCallback(this));
    }

}
