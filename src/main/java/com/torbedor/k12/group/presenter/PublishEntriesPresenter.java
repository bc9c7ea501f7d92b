/*
 * Presenter for publishing a work with pictures. onCreate reads gameId, publishType and source
 * from the fragment arguments. submit checks the picture count, empty text and a combined length
 * limit before calling the parent's submit. doPublish, once the feed license has been shown,
 * collects uploaded picture urls, shows progress, disables submit and sends the request with
 * PublishEntriesCallback. loadGamePublishInfo fetches the publish configuration, which
 * EntriesConfigCallback binds to the view.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.fragment.GroupPublishEntriesFragment;
import com.torbedor.k12.group.request.GroupPublishApi;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishEntriesPresenter extends GroupPublishPresenter {

    private String gameId;

    /**
     * Value of the "source" argument, default 1, sent with the publish request.
     */
    private int source2;

    /**
     * Typed reference that getView returns, so callers get the fragment type whose fields this
     * class reads.
     */
    private GroupPublishEntriesFragment fragment;

    public PublishEntriesPresenter(GroupPublishEntriesFragment mView) {
        super(mView);

        this.fragment = mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getView().getArguments() != null) {
            Bundle args = getView().getArguments();
            gameId = args.getString("gameId", null);
            // When a key is missing, publishType defaults to 8, source to 1, and gameId to null.
            publishType = args.getInt("publishType", 8);
            source2 = args.getInt("source", 1);
        }
    }

    @Override
    public String getTitle() {
        return "发布作品";
    }

    @Override
    public void eventGroupPublishShow() {

    }

    @Override
    public void eventGroupPublishReplyClick() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void submit(String content) {
        if (!isViewAttached()) {
            return;
        }
        if (getView().getInnerAdapter() == null) {
            return;
        }

        // At least two real items are required, so a single picture is rejected with a toast.
        if (getView().getInnerAdapter().getRealItemCount() < 2) {
            PluginRely.showToast("至少上传2张图片哦~");
            return;
        }

        if (TextUtils.isEmpty(content)) {
            PluginRely.showToast("内容不能为空");
            return;
        }
        // The limit counts the game title text plus the content. For example, a 30-character title
        // leaves 970 characters for content.
        if (getView().mGameTitleTv.getText().length() + content.length() > 1000) {
            PluginRely.showToast("字数不能超过1000");
            return;
        }

        super.submit(content);
    }

    @Override
    public boolean checkThiefPic() {
        return true;
    }

    @Override
    protected void doPublish(String content) {
        GroupUtil.hideSoftInputWindow(getView());
        // If the feed license has not been shown yet, the dialog is shown instead and publishing
        // stops for this call.
        if (!GroupUtil.isFeedLicenseShow()) {
            showFeedLicenseDialog();
            return;
        }

        if (!isViewAttached()) {
            return;
        }

        if (getView().getInnerAdapter() == null) {
            return;
        }

        List<InserImgAdapter.ImgBean> mItems = getView().getInnerAdapter().getImgList();
        List<String> imgs = new ArrayList<>();
        // Null and isInsert entries are skipped. Any other entry without a url aborts with a
        // toast, so publishing needs every picture uploaded.
        for (InserImgAdapter.ImgBean bean : mItems) {
            if (bean != null && !bean.isInsert){
                if (TextUtils.isEmpty(bean.url)) {
                    PluginRely.showToast("还有部分图片未上传成功哦~");
                    return;
                } else {
                    imgs.add(bean.url);
                }
            }

        }

        // Progress is shown and submit disabled only after every check passes.
        // PublishEntriesCallback hides the progress in both outcomes.
        PluginRely.showProgressDialog("发布中...");
        getView().setSubmitEnable(false);

        GroupPublishApi.publishEntries(new PublishEntriesCallback(this),circleId, gameId, source2, publishType, content, imgs, this.disableDownloadPic);
    }

    /**
     * 获取 游戏发布配置
     */
    public void loadGamePublishInfo() {
        // The config reply goes to EntriesConfigCallback, which may be called first with cached
        // data and then with the network result.
        GroupPublishApi.loadGamePublishInfo(gameId, circleId, new EntriesConfigCallback(this));
    }

    @Override
    public GroupPublishEntriesFragment getView() {
        return fragment;
    }
}
