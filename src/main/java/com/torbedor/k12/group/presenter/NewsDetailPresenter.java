/*
 * Presents one news item on the detail screen. onCreate reads the item from the fragment arguments
 * into a one-element list and seeds resultIntent, and onViewCreated binds that list to the view.
 * Delete, like and pin actions send server requests whose callbacks in this package update the
 * item, pass resultIntent to setResult and may finish the view. resultIntent is package-visible so
 * those callbacks can add to it. onDestroy resets the show-all flag that onCreate sets.
 */
package com.torbedor.k12.group.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.fragment.GroupNewsDetailFragment;
import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.request.CircleApi;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.List;

public final class NewsDetailPresenter extends FragmentPresenter<GroupNewsDetailFragment> {

    private String circleId;
    private String pageTitle;
    private String owner;
    private int newsPosition;
    private List<GroupNewsItem> newsList;
    Intent resultIntent;

    public NewsDetailPresenter(GroupNewsDetailFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultIntent = new Intent();
        newsList = new ArrayList<>();
        Bundle bundle = getView().getArguments();
        if(bundle == null){
            bundle = new Bundle();
        }
        if(bundle != null && bundle.containsKey("KEY_NEWS_ITEM")){
            GroupNewsItem newsItem = (GroupNewsItem) bundle.getSerializable("KEY_NEWS_ITEM");
            if(newsItem != null){
                // The detail view shows the item in full, and onDestroy sets this flag back to
                // false.
                newsItem.setShowAll(true);
                newsList.add(newsItem);
                // Put in the result intent so the opener receives the item back through setResult.
                resultIntent.putExtra("KEY_NEWS_ITEM", newsItem);
            }
        }
        circleId = bundle.getString("circleId", "");
        bundle.getString("circleName", "");
        owner = bundle.getString("owner", "");
        pageTitle = bundle.getString("page_title", "");
        bundle.getString("taskId", "");
        // Defaults to -1 when the opener sent no position, and is echoed back unchanged in the
        // result intent.
        newsPosition = bundle.getInt("news_position", -1);
        resultIntent.putExtra("news_position", newsPosition);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        getView().setTitle(pageTitle);
        getView().bindData(newsList);
        if(newsList != null && newsList.size() > 0){
            GroupNewsItem newsItem = newsList.get(0);
            // The edit icon is set from the first item, which is the only one this presenter adds.
            getView().setEditIcon(newsItem);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(newsList != null && newsList.size() > 0){
            for(GroupNewsItem newsItem : newsList){
                newsItem.setShowAll(false);
            }
        }
    }

    /**
     * 当前用户是否是 owner
     */
    public boolean isOwner(){
        // True only when the current user name and owner are both non-empty and equal. For
        // example, user a with owner a gives true, while an empty owner gives false.
        return !TextUtils.isEmpty(PluginRely.getUserName()) && !TextUtils.isEmpty(owner) ? PluginRely.getUserName().equals(owner) : false;
    }

    public void deleteMessage(GroupNewsItem item) {
        if(item != null){
            // On success, DeleteNewsCallback finishes the view with result code 1001.
            CircleApi.removeMessage(new DeleteNewsCallback(this), circleId, item.id);
        }
    }

    public void gotoDiaplayImages(int position, ArrayList<String> imgUrls) {
        // Does nothing for a null or empty URL list; otherwise position is passed on as
        // currentPosition.
        if (imgUrls != null && imgUrls.size() > 0) {
            Bundle args = new Bundle();
            args.putStringArrayList("imageInfo", imgUrls);
            args.putInt("currentPosition", position);
            args.putBoolean("canSaveToLocal", true);
            String imgUrl = GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore3") + "/ImageDetailFragment";
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(), imgUrl, args, 0, false);
        }
    }

    public void doLikeMessage(GroupNewsItem item) {
        if(item != null){
            CircleApi.doLikeMessage(new LikeNewsCallback(this,item), circleId, item.id, item.getTargetLike());
        }
    }

    public void setItemStickTop(GroupNewsItem item) {
        if(item != null){
            int top = item.getTargetTop();
            // StickTopCallback receives the same target value that is sent to the server, so it
            // can choose its toast text.
            CircleApi.stickMessageTop(new StickTopCallback(this, top), circleId, item.id, item.getTargetTop());
        }
    }

    public GroupNewsItem getItemData() {
        // Returns the first list item, or null when the list is empty or not yet created.
        return newsList != null && newsList.size() != 0 ? newsList.get(0) : null;
    }

    public void gotoBookDetail(GroupNewsItem item) {
        if(item != null && item.content != null){
            GroupUtil.gotoBookDetail(getView().getActivity(),item.content.bookId);
        }
    }

    public void loadUrl(String url, Bundle extras) {
        // Skips empty URLs and runs only while the fragment still has an activity to start from.
        if (!TextUtils.isEmpty(url) && getView() != null && getView().getActivity() != null) {
            PluginRely.startActivityOrFragment(getView().getActivity(), PluginRely.appendURLParam(url), extras);
        }
    }
}
