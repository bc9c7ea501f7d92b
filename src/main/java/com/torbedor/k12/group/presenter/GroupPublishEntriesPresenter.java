/*
 * Presenter for publishing an entry for a game, built on GroupPublishPresenter, which supplies
 * circleId, publishType and anonymous. onCreate reads gameId, publishType and source from the
 * fragment arguments. submit checks the entry and then passes it to the base class. doPublish
 * makes sure the feed license has been shown, then gathers the uploaded image URLs and calls
 * GroupPublishApi.publishEntries with a PublishEntriesCallback. loadGamePublishInfo fetches the
 * game's settings through EntriesConfigCallback.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.adapter.InserImgAdapter;
import com.torbedor.k12.group.request.GroupPublishApi;
import com.torbedor.k12.group.fragment.GroupPublishEntriesFragment;
import com.torbedor.k12.group.model.EntriesConfig;
import com.torbedor.k12.group.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public final class GroupPublishEntriesPresenter extends GroupPublishPresenter {
    private String gameId;
    private int source;
    /**
     * Kept with its concrete type so the overridden getView can reach getInnerAdapter,
     * setSubmitEnable and mGameTitleTv without casts.
     */
    private GroupPublishEntriesFragment fragment;
    EntriesConfig entriesConfig;

    public GroupPublishEntriesPresenter(GroupPublishEntriesFragment view) {
        super(view);
        this.fragment = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getView().getArguments() != null) {
            Bundle bundle = getView().getArguments();
            gameId = bundle.getString("gameId", null);
            // Arguments that are absent fall back to publishType 8 and source 1, and gameId stays
            // null.
            publishType = bundle.getInt("publishType", 8);
            source = bundle.getInt("source", 1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void doPublish(String content) {
        CommonUtil.hideSoftInputWindow(getView());
        // If the license has not been shown yet, only its dialog appears and nothing is published,
        // so the user must submit again.
        if (!CommonUtil.isFeedLicenseShow()) {
            showFeedLicenseDialog();
            return;
        }
        if (isViewAttached() && getView().getInnerAdapter() != null) {
            ArrayList<InserImgAdapter.ImgBean> imgUrlList = getView().getInnerAdapter().getImgList();
            List<String> translateUrlList = new ArrayList<>();

            // Null entries and entries flagged isInsert are skipped. Any other entry without a URL
            // aborts the whole publish with an "images not yet uploaded" toast, so a list of [A
            // with url, B without url] sends nothing.
            for (InserImgAdapter.ImgBean imgBean : imgUrlList) {
                if (imgBean != null && !imgBean.isInsert) {
                    if (!TextUtils.isEmpty(imgBean.url)) {
                        translateUrlList.add(imgBean.url);
                    } else {
                        PluginRely.showToast("还有部分图片未上传成功哦~");
                        return;
                    }
                }
            }

            PluginRely.showProgressDialog("发布中...");
            // Submit stays disabled once the request is sent, and nothing in this class enables it
            // again.
            getView().setSubmitEnable(false);
            GroupPublishApi.publishEntries(new PublishEntriesCallback(this),
                circleId, gameId, source, publishType, content, translateUrlList, anonymous);
        }
    }

    @Override
    public void submit(String content) {
        if (isViewAttached() && getView().getInnerAdapter() != null) {
            // Counts real images only, so a single image triggers the "at least 2 images" toast.
            if (getView().getInnerAdapter().getRealItemCount() < 2) {
                PluginRely.showToast("至少上传2张图片哦~");
                return;
            }
            if (TextUtils.isEmpty(content)) {
                PluginRely.showToast("内容不能为空");
                return;
            }
            // The limit covers game title and content together: a 40-character title plus 961
            // characters of content is 1001 and is rejected, while 960 characters passes.
            if (getView().mGameTitleTv.getText().length() + content.length() > 1000) {
                PluginRely.showToast("字数不能超过1000");
                return;
            }
            super.submit(content);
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

    public void loadGamePublishInfo() {
        GroupPublishApi.loadGamePublishInfo(gameId, circleId, new EntriesConfigCallback(this));
    }

    @Override
    public GroupPublishEntriesFragment getView() {
        return fragment;
    }

    @Override
    public boolean checkThiefPic() {
        return true;
    }
}
