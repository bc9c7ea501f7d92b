/*
 * Drives the publish-works screen. It builds a Note draft from the fragment's arguments (a local
 * draft by id, a copy of a passed-in note, or a new one), loads circles, papers and activity
 * config, and submits the finished work. While resumed, drafts are saved through NoteDao every 5
 * seconds via the -777777 handler message. They are also saved on pause unless skipSaveOnPause is
 * set, and deleted on destroy when the view holds no valid data. Picked images go through
 * uploadImg to GroupPicUploader, and handPicQuotaLoaded trims them once the daily quota is zero.
 * onCreate must run before onViewCreated, since the later steps read note and circleSelector.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.adapter.InserImgAdapter.ImgBean;
import com.torbedor.k12.group.request.CircleApi;
import com.torbedor.k12.group.request.GroupPicUploader;
import com.torbedor.k12.group.request.GroupWorksApi;
import com.torbedor.k12.group.db.NoteDao;
import com.torbedor.k12.group.fragment.GroupPublishWorksFragment;
import com.torbedor.k12.group.listener.CircleSelectListener;
import com.torbedor.k12.group.model.CircleBean;
import com.torbedor.k12.group.model.GroupAssert;
import com.torbedor.k12.group.model.Note;
import com.torbedor.k12.group.model.PublishEntriesSuccessBody;
import com.torbedor.k12.group.model.bean.K12EventMapData;
import com.torbedor.k12.group.ui.dialog.CircleSelector;
import com.torbedor.k12.group.ui.layout.PickPicLayout;
import com.torbedor.k12.group.ui.widget.DailyQuota;
import com.torbedor.k12.group.util.GroupUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PublishWorksPresenter extends FragmentPresenter<GroupPublishWorksFragment> implements CircleSelectListener, PickPicLayout.PickPicCallback {

    /**
     * When true, onPause skips the automatic draft save; onCreate resets it to false.
     */
    public boolean skipSaveOnPause;
    public CircleSelector circleSelector;
    public Note note;
    public GroupAssert paper;
    /**
     * Server id from key_works_net_id; 0 means a new work, which also selects the plain publish
     * click event.
     */
    public int worksNetId;
    /**
     * Created lazily in updateSaveState and reused for each HH:mm save time.
     */
    private SimpleDateFormat dateFormat;
    /**
     * 发布作品唯一标示
     **/
    protected String callback;

    /**
     * 发布成功后，若返回了弹窗配置则展示弹窗
     */
    static void showPublishSuccessDialog(PublishWorksPresenter presenter, PublishEntriesSuccessBody body, String extra) {
        // Nothing is shown unless the body, its dialog config and a non-empty button text are all
        // present.
        if (body != null && body.publishSDialog != null && !TextUtils.isEmpty(body.publishSDialog.buttonText)) {
            AlertDialogController controller = new AlertDialogController();
            controller.setListenerResult(new ShareDialogListener(presenter, body, extra));
            controller.showDialog(PluginRely.getCurrActivity(), body.publishSDialog.content, body.publishSDialog.title,
                    "取消", "", body.publishSDialog.buttonText, true, true);
        }
    }

    public PublishWorksPresenter(GroupPublishWorksFragment fragment) {
        super(fragment);
    }


    @Override
    public final boolean handleMessage(Message msg) {
        // The autosave message reschedules itself 5000 ms after each save for as long as the view
        // and its handler exist; onPause, onDestroy and deleteNote remove it to end the loop.
        if (msg.what == -777777) {
            saveNote();
            if (getView() != null && getView().getHandler() != null) {
                getView().getHandler().sendEmptyMessageDelayed(-777777, 5000);
            }

            return true;
        }

        return super.handleMessage(msg);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        skipSaveOnPause = false;

        Bundle p = getView().getArguments();
        if (p != null) {

            GroupUtil.pushUrlParamsToBundle(p.getString("url"), p, "matchId");

            // A stored draft id greater than 0 is tried first; the default -1, or a draft not
            // found, falls through to the serialized note.
            long noteId = p.getLong("mNoteId", -1L);
            worksNetId = p.getInt("key_works_net_id", 0);
            if (noteId > 0) {
                //本地获取
                note = NoteDao.getInstance().queryNoteById(noteId);
            }
            if (note == null) {
                note = (Note) p.getSerializable("key_works");
                if (note != null) {
                    // Edits apply to the object returned by copy(), not to the serialized note
                    // taken from the arguments.
                    note = note.copy();
                } else {
                    // With neither source available, a fresh note is flagged as first created.
                    note = new Note();
                    note.isFirstCreateNote = true;
                }
            }

            // Each of these keys overrides the note's field only when present, so a loaded draft
            // otherwise keeps its own values.
            if (p.containsKey("work_type")) {
                note.mType = p.getInt("work_type", Note.NOTE_TYPE_ACTICLE);
            }

            if (p.containsKey("circleId")) {
                String cicleId = p.getString("circleId", "");
                note.mPublishCicleId = cicleId;
            }

            if (p.containsKey("circleName")) {
                String cicleName = p.getString("circleName", "");
                note.mPublishCicleText = cicleName;
            }

            if (p.containsKey("callback")) {
                callback = p.getString("callback", "");
            }

            if (p.containsKey("matchId")) {
                note.mActivityId = p.getString("matchId");
            }

        } else {
            note = new Note();
            note.isFirstCreateNote = true;
        }

        //选择圈子接口
        circleSelector = new CircleSelector(getView().getActivity(), note.mPublishCicleId, this, true, note.mType);
        circleSelector.setOnSelectListener(this);
    }

    @Override
    public final void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        // Only non-activity notes fill the UI here; activity notes show the loading view while
        // their config is requested, and skip the circle reset, UI fill and guide.
        if (note.needRequestActivityInfo()) {
            // 活动作品，需要进行请求活动配置信息，此时界面不可用
            getView().showLoadingView();
            loadActivityConfig();
        } else {
            resetSelectCircleInfoOnCreate();
            getView().refreshUIByNote(note);
            showShowPublishGuidOnCreate();
        }

        // Papers load in both cases.
        loadPaper();
    }

    public final void showShowPublishGuidOnCreate(){
        // True until setPublishGuideShown stores the flag for this note type, so the guide appears
        // once per type.
        if (needShowPublishGuid(note.mType)) {
            //延迟显示
            getView().getHandler().postDelayed(new WorkGuideTask(this), 500);
        }
    }

    public final void resetSelectCircleInfoOnCreate(){
        // Skipped only for activity-related notes that already have an activity config.
        if (!note.isRelatedActivity() || getNote().getActivityConfig() == null) {
            circleSelector.resetNoteType(note.mType);
            // 初始化下 圈子选择列表
            if (circleSelector.isNoData()) {
                circleSelector.fetchCircleList(new CircleListCallback(this));
            }
        }
    }

    public final void eventRepublishClickEvent(String er_type,String er_id){
        K12EventMapData eventMapData = new K12EventMapData();
        eventMapData.page_name = "发布器";
        eventMapData.page_key = "publishers_page";
        eventMapData.cli_res_name = "点击重新发布";
        eventMapData.cli_res_type = "click_again_publish";
        eventMapData.type=er_type;
        Map ext=new HashMap<>();
        ext.put("id",er_id);
        eventMapData.ext=ext;
        GroupUtil.clickEvent(eventMapData);
    }

    public final void eventClickEvent(String action){
        EventMapData eventData = new EventMapData();
        eventData.page_name = "发布器";
        eventData.page_key = "publishers_page";
        // An unknown action still sends the event, with only the page name and key set.
        if(ACTION_CLICK_DRAFT_BOX.equals(action)){
            eventData.cli_res_name = "点击草稿箱";
            eventData.cli_res_type = "click_draft_box";
        }else if (ACTION_CLICK_REPUBLISH.equals(action)){
            eventData.cli_res_name = "点击重新发布";
            eventData.cli_res_type = "click_again_publish";
        }else if(ACTION_CLICK_PUBLISH.equals(action)){
            eventData.cli_res_name = "点击发布";
            eventData.cli_res_type = "click_publish";
        }

        GroupUtil.clickEvent(eventData);
    }

    public final String getTitle() {
        // 活动作品，需要进行请求活动配置信息，如果没有请求完成，是不需要显示标题的
        if (note.needRequestActivityInfo()) {
            return "";
        }
        // The article type gives the article title, the picture type the picture title, and any
        // other type an empty title.
        return note.mType == Note.NOTE_TYPE_ACTICLE ? "文章投稿"
                : (note.mType == Note.NOTE_TYPE_PIC ? "图文投稿" : "");
    }

    @Override
    public final void onSelected(CircleBean bean) {
        if (isViewAttached()) {
            getView().onItemSelect(bean);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Removing first leaves a single pending autosave message even if onResume runs twice.
        getView().getHandler().removeMessages(-777777);
        getView().getHandler().sendEmptyMessageDelayed(-777777, 5000);
    }

    @Override
    public final void onPause() {
        super.onPause();

        GroupUtil.hideSoftInputWindow(getView());
        getView().getHandler().removeMessages(-777777);

        if (!skipSaveOnPause) {
            LOG.e("onPause save");
            //写本地
            saveNote();
        } else {
            LOG.e("onPause no save");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        GroupUtil.hideSoftInputWindow(getView());
        getView().getHandler().removeMessages(-777777);
        // A view with no valid data at exit deletes the draft, so empty drafts are not kept.
        if (!getView().hasValidData()) {
            deleteNote();
        }

        //清除最旧的数据 当前只保留最新的 20条数据
        if (K12Rely.getVersionCode() >= 13000053) {
            K12Rely.submitThreadPoolRun(new KeepNewestNotesTask(this));
        } else {
            NoteDao.getInstance().keepNewestCountData(20);
        }
    }

    /**
     * 会使用子线程进行存储
     */
    public final void saveNote() {
        saveNote(false);
    }

    /**
     * @param isMainThread 默认使用子线程进行存储
     */
    public final void saveNote(boolean isMainThread) {
        // Pulls the latest input from the view into note before anything is checked.
        if (isViewAttached()) {
            getView().updateNoteInfo();
            // A draft with no valid data that was never stored (mNoteId <= 0) is not written; a
            // stored one is still saved so it reflects the cleared content.
            if (!getView().hasValidData() && note.mNoteId <= 0) {
                return;
            }

            Date date = new Date();
            // The saved label is updated before the write, even when the write runs later on the
            // pool.
            updateSaveState(date);
            if (isMainThread || K12Rely.getVersionCode() < 13000053) {
                if (note.mNoteId > 0) {
                    int f = NoteDao.getInstance().updateNote(note);
                    // An update that touched 0 rows falls back to inserting the note.
                    if (f == 0) {
                        NoteDao.getInstance().insertNote(note);
                    }
                } else {
                    NoteDao.getInstance().insertNote(note);
                }
            } else {
                K12Rely.submitThreadPoolRun(new SaveNoteTask(this));
            }

        }
    }

    public final void deleteNote() {
        // The pending autosave is cancelled before the delete is issued.
        if (getView() != null && getView().getHandler() != null) {
            getView().getHandler().removeMessages(-777777);
        }
        if (K12Rely.getVersionCode() >= 13000053) {
            K12Rely.submitThreadPoolRun(new DeleteNoteTask(this));
        } else {
            NoteDao.getInstance().deleteNoteById(note.mNoteId);
        }
    }

    public final Note getNote() {
        return note;
    }

    @Override
    public final void uploadImg(ImgBean imgBean, boolean isInsert) {
        // A null bean or an empty local path is ignored.
        if (imgBean == null || TextUtils.isEmpty(imgBean.localPath)) {
            return;
        }

        // With the check on (checkThiefPic always returns true), a path inside the work dir but
        // outside its doodle/ folder is rejected without uploading, as is one containing both
        // Screenshot and the app's package name.
        if (checkThiefPic() && ((imgBean.localPath.startsWith(PluginRely.getWorkDir()) && !imgBean.localPath.startsWith(PluginRely.getWorkDir() + "doodle/"))
                || (imgBean.localPath.contains("Screenshot") && imgBean.localPath.contains(PluginRely.getAppContext().getPackageName())))) {
            //先设进度为异常
            PluginRely.showToast("上传失败，请删除！用拍摄或电子的原创作品进行投稿哦~");
            // Marks the image failed (state 3) and refreshes the list so the user sees it.
            imgBean.uploadState = 3;
            if (isViewAttached()) {
                getView().notifyDataChanged();
            }
        } else {
            GroupPicUploader.uploadGroupPic(imgBean, new ImageUploadListener(this));
        }
    }

    /**
     * 防盗图
     */
    public final boolean checkThiefPic() {
        return true;
    }

    /**
     * 当额度重新加载完毕之后，对数据重新进行校验
     */
    public final void handPicQuotaLoaded() {
        if (isViewAttached()) {
            ArrayList<ImgBean> imgList = getView().getInnerAdapter().getImgList();
            int newQuota = DailyQuota.getQuota();
            // Trimming runs only when the quota is 0 and the list has images.
            if (newQuota == 0 && imgList != null && !imgList.isEmpty()) {
                int size = imgList.size();
                //获取成功图片数量
                int successCount = 0;
                for (ImgBean bean : imgList) {
                    if (!TextUtils.isEmpty(bean.url)) {
                        successCount++;
                    }
                }
                // With quota 0 the loop keeps the first successCount positions and walks back from
                // the end, removing non-insert beans. For example, 5 images with 2 uploaded check
                // indices 4, 3 and 2. Going backwards keeps the indices still to visit valid.
                for (int i = size - 1; i >= newQuota + successCount; i--) {
                    ImgBean bean = imgList.get(i);
                    if (!bean.isInsert) {
                        imgList.remove(bean);
                    }
                }
                getView().notifyDataChanged();
            }
        }
    }


    /**
     * 处理选择图片返回
     *
     * @param pathList 图片地址
     */
    public final void dealPickPicResult(ArrayList<String> pathList) {
        if (pathList == null) {
            return;
        }

        ArrayList<ImgBean> list = getView().getInnerAdapter().getImgList();
        if (list != null) {
            // Walks backwards so removals don't shift unvisited entries; inserted images stay, and
            // picked images whose path is no longer in pathList are dropped.
            for (int i = list.size() - 1; i >= 0; i--) {
                ImgBean bean = list.get(i);
                if (bean.isInsert) {
                    continue;
                }
                if (!pathList.contains(bean.localPath)) {
                    list.remove(bean);
                }
            }

            getView().notifyDataChanged();
        }

        // Each path is handed to the adapter and the returned bean is uploaded; uploadImg ignores
        // a null bean.
        for (int i = 0; i < pathList.size(); i++) {
            String path = pathList.get(i);
            ImgBean bean = getView().getInnerAdapter().addImgData(path);
            uploadImg(bean, false);
        }

        getView().notifyDataChanged();
    }

    public final void loadPaper() {
        // Requests 10 papers; AssertCallback handles the result.
        CircleApi.loadPapers(10, new AssertCallback(this));
    }

    public final void loadActivityConfig() {
        CircleApi.loadWorkRelatedActivityConfig(note.mActivityId, new ActivityConfigCallback(this));
    }

    @Override
    public final void pickPic(ArrayList<String> pathList, int count) {
        // The task runs only through the storage permission check, and nothing happens if the view
        // is detached.
        InsertImageTask task = new InsertImageTask(this, pathList, count);
        if (isViewAttached()) {
            K12Rely.checkPermissionIfNotRequest("", "android.permission.WRITE_EXTERNAL_STORAGE",
                    getView().getString(R.string.zz_tip_msg_permission_request_sd), task);
        }
    }

    @Override
    public final void jumpToDetail(ArrayList<String> pathList, int currentPosition) {
        // The image detail page opens only for a non-empty path list.
        if (pathList != null && pathList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("imageInfo", pathList);
            bundle.putInt("currentPosition", currentPosition);
            PluginRely.startActivityOrFragmentForResult(
                    getView().getActivity(),
                    GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore3") + "/ImageDetailFragment",
                    bundle, 0, false);
        }
    }

    public final void publishWorks() {
        if (isViewAttached()) {
            // Validation order is title, content, circle, tags, then, for picture notes, at least
            // one image and every non-insert image uploaded; the first failure shows a toast and
            // stops.
            getView().updateNoteInfo();

            if (TextUtils.isEmpty(note.mTitle)) {
                PluginRely.showToast("请输入标题");
                return;
            }

            if (TextUtils.isEmpty(note.mContent)) {
                PluginRely.showToast("请输入内容");
                return;
            }

            if (TextUtils.isEmpty(note.mPublishCicleId)) {
                PluginRely.showToast("请选择发布区域");
                return;
            }

            if (TextUtils.isEmpty(note.mContentTags)) {
                PluginRely.showToast("请选择标签");
                return;
            }

            List<String> imgList = null;
            if (note.mType == Note.NOTE_TYPE_PIC) {
                if (note.getImageCount() <= 0) {
                    PluginRely.showToast("至少上传1张图片哦~");
                    return;
                }

                ArrayList<ImgBean> list = getView().getInnerAdapter().getImgList();
                imgList = new ArrayList<>();
                // Null and insert beans are skipped; any remaining bean without a url aborts
                // publishing.
                for (ImgBean bean : list) {
                    if (bean == null || bean.isInsert) {
                        continue;
                    }

                    if (TextUtils.isEmpty(bean.url)) {
                        PluginRely.showToast("还有部分图片未上传成功哦~");
                        return;
                    } else {
                        imgList.add(bean.url);
                    }
                }
            }

            PluginRely.showProgressDialog("发布中...");
            // Submit is disabled here, so a second tap can't send again while this request is
            // pending.
            getView().setSubmitEnable(false);
            // The existing work id is sent only when mStatus is 0; otherwise an empty id is sent.
            GroupWorksApi.publishWorks(new PublishEntriesCallback2(this),
                    note.mActivityId,
                    note.mStatus == 0 ? worksNetId + "" : "",
                    note.mTitle,
                    note.mSubTitle,
                    note.mContent,
                    imgList,
                    note.mPublishCicleId,
                    note.mContentTags,
                    note.mType,
                    note.mSerial,
                    note.mDisableDownloadPic,
                    note.mVisiblity,
                    4,
                    note.mPaperId);

            // A worksNetId of 0 counts as a first publish. Otherwise status 0 reports republish
            // type 2 and status 1 reports type 1; other statuses send no event.
            if (worksNetId == 0) {
                eventClickEvent(ACTION_CLICK_PUBLISH);
            } else {
                if (note.mStatus == 0) {
                    eventRepublishClickEvent("2",worksNetId+"");
                } else if (note.mStatus == 1) {
                    eventRepublishClickEvent("1",worksNetId +"");
                }
            }

        }
    }

    public final void gotoSelectGroup() {
        circleSelector.selectCircle();
    }

    public final void updateSaveState(Date date) {
        if (isViewAttached()) {
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("HH:mm");
            }

            String text = "草稿已保存于 今天" + dateFormat.format(date);
            getView().updateDraftSaveState(text);
        }
    }

    // 圈子列表是否获取成功
    public final boolean isGroupListLoadSuccess() {
        // False while the selector is missing or has no circle data.
        return circleSelector != null && !circleSelector.isNoData();
    }

    public static final String ACTION_CLICK_DRAFT_BOX="click_draft_box";

    public static final String ACTION_CLICK_REPUBLISH="click_again_publish";

    public static final String ACTION_CLICK_PUBLISH="click_publish";

    private static final String WORK_GUID = "publish_work_guid";

    public final boolean needShowPublishGuid(int type) {
        // Defaults to false, so a type never marked shows the guide.
        return !SPHelperTemp.getInstance().getBoolean(WORK_GUID + type, false);
    }

    public final void setPublishGuideShown(int type) {
        SPHelperTemp.getInstance().setBoolean(WORK_GUID + type, true);
    }
}
