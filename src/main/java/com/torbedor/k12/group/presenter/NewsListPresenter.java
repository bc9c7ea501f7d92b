/*
 * Drives the circle's news list screen, with one tab per server filter. Its GroupNewsListData is
 * shared with NewsListFetchCallback, which fills the page map and filters, and it is serialized
 * whole into the saved state. onCreate restores that data or builds it from the fragment
 * arguments. onViewCreated starts the first load of filter 0 and posts RestoreStateTask, which
 * reapplies the filters, tab flags, list items and scroll positions that onSaveInstanceState
 * wrote. Other methods open publish, invite, image, detail and link screens, or send like, pin and
 * delete requests for single items.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.fragment.GroupNewsDetailFragment;
import com.torbedor.k12.group.fragment.GroupNewsListFragment;
import com.torbedor.k12.group.fragment.GroupPublishFragment;
import com.torbedor.k12.group.fragment.InviteMemberFragment;
import com.torbedor.k12.group.model.bean.GroupNewsBean;
import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.model.bean.GroupNewsListData;
import com.torbedor.k12.group.ui.layout.NewsTabHelper;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.request.CircleApi;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.List;

public final class NewsListPresenter extends FragmentPresenter<GroupNewsListFragment> {

    /**
     * Package-visible so the callbacks in this package can read and update it; never null once
     * onCreate has run.
     */
    GroupNewsListData data;

    public NewsListPresenter(GroupNewsListFragment view) {
        super(view);
    }

    public GroupNewsListData getData(){
        return data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState != null) {
            // A saved copy written by onSaveInstanceState takes priority over the fragment
            // arguments.
            GroupNewsListData serializableData = (GroupNewsListData) savedInstanceState.getSerializable("GroupNewsListData");
            if(serializableData != null){
                data = serializableData;
            }
        }
        if(data == null){
            data = new GroupNewsListData();
            // Each field is set only when its key is present, so absent keys keep the defaults of
            // GroupNewsListData.
            if(getView().getArguments() != null){
                Bundle arguments = getView().getArguments();
                if (arguments.containsKey("circleId")) {
                    data.mCircleId = arguments.getString("circleId", "");
                }
                if (arguments.containsKey("circleName")) {
                    data.mCircleName = arguments.getString("circleName", "");
                }
                if (arguments.containsKey("memberCount")) {
                    data.mMemberCount = arguments.getInt("memberCount", 0);
                }
                if (arguments.containsKey("owner")) {
                    data.mCircleOwner = arguments.getString("owner", "");
                }
            }
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        RestoreStateTask task = new RestoreStateTask(this, savedInstanceState);
        // Posted instead of run directly, so the restore happens on a later pass of the view's
        // handler, after this method returns. RestoreStateTask skips it if the view is gone by
        // then.
        getView().getHandler().post(task);
        getView().showMemberCountView(data.mMemberCount);
        // The first load asks for filter 0 from the start, with no load-more cursor and no cache
        // clearing.
        loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(data != null){
            // Rebuilt below from the view's current lists, so the serialized data carries the
            // items each tab shows.
            data.mListMap.clear();
            List<NewsTabHelper> tabList = getView().getTabList();
            if(tabList != null && tabList.size() > 0){
                for(int position = 0;position < tabList.size(); ++position ){
                    NewsTabHelper helper = tabList.get(position);
                    // This local list shadows the field, which is why the map is reached through
                    // this.data.
                    List<GroupNewsItem> data = getView().getListData(helper.getId());
                    this.data.mListMap.put(helper.getId(), data);

                    // Flags and scroll positions are keyed by tab position, not id.
                    // restoreSavedState therefore relies on the tabs being rebuilt in the same
                    // order from the saved filters.
                    outState.putBoolean("isNoMoreData"+String.valueOf(position),tabList.get(position).isNoMoreData());
                    outState.putBoolean("hasLoadData"+String.valueOf(position),tabList.get(position).isHasLoadData());
                    outState.putBoolean("isFirstLoadSuccess"+String.valueOf(position),tabList.get(position).isFirstLoadSuccess());
                    outState.putBoolean("isLoadingMoreError"+String.valueOf(position),tabList.get(position).isLoadingMoreError());

                    SuperRecycleView recycleView = tabList.get(position).getRecyclerView();
                    if(recycleView != null){
                        // An empty recycler stores no scroll position, so restore falls back to
                        // position 0.
                        if(recycleView.getChildCount() == 0) continue;
                        int pos = recycleView.getFirstVisiblePosition();
                        outState.putInt("recyclerView"+ String.valueOf(position) + "firstPosition", pos);
                    }
                }
            }
            outState.putInt("mCurrTabId", getView().getCurrentTabIndex());
            // Written after the loop so the serialized data includes the rebuilt list map.
            outState.putSerializable("GroupNewsListData",data);
        }

    }

    public void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState != null && data != null){
            // Reapplying the saved filters rebuilds the tabs before their flags and lists are
            // restored.
            if(data.mFilters != null){
                applyFilters(data.mFilters);
            }

            int mCurrTabId = savedInstanceState.getInt("mCurrTabId", 0);
            getView().restoreTabIndex(mCurrTabId,0.0F);

            List<NewsTabHelper> tabList = getView().getTabList();
            if(tabList != null && tabList.size() > 0){
                for(int i = 0; i< tabList.size(); ++i){
                    NewsTabHelper helper = tabList.get(i);
                    if(helper != null){
                        // Each flag falls back to the tab's current value when no key was saved
                        // for this position.
                        helper.setHasLoadData(savedInstanceState.getBoolean("hasLoadData"+String.valueOf(i),helper.isHasLoadData()));
                        helper.setIsNoMoreData(savedInstanceState.getBoolean("isNoMoreData"+String.valueOf(i),helper.isNoMoreData()));
                        helper.setFirstLoadSuccess(savedInstanceState.getBoolean("isFirstLoadSuccess"+String.valueOf(i),helper.isFirstLoadSuccess()));
                        helper.setIsLoadingMoreError(savedInstanceState.getBoolean("isLoadingMoreError"+String.valueOf(i),helper.isLoadingMoreError()));
                        List<GroupNewsItem> listData = data.mListMap.get(helper.getId());
                        // Rebinds the list saved for this tab id in onSaveInstanceState.
                        getView().notifyTabDataChanged(helper, listData, false, false);
                        int firstPostion = savedInstanceState.getInt("recyclerView"+ String.valueOf(i)+"firstPosition",0);
                        helper.getRecyclerView().scrollToPosition(firstPostion);
                    }
                }
            }
            // Tells the pager that the tab set may have changed after applyFilters.
            getView().getViewPager().getAdapter().notifyDataSetChanged();
        }
    }

    public void loadData() {
        if(isViewAttached()){
            loadListData(0,false,false);
        }
    }

    /**
     * A refresh sends clearCache true with the request and passes false as the callback's
     * isRefreshOnCreate flag.
     */
    public void refreshData(int filterId) {
        loadListData(filterId, false, true,false);
    }

    /*********** 加载指定数据 *********/

    public void loadListData(int filterId, boolean isLoadmore, boolean clearCache) {
        loadListData(filterId,isLoadmore,clearCache,false);
    }

    /**
     * Same as refreshData(filterId), but lets the caller set the callback's isRefreshOnCreate
     * flag, which refreshAfterPubllish sets to true.
     */
    public void refreshData(int filterId, boolean isRefreshOnCreate) {
        loadListData(filterId, false, true,isRefreshOnCreate);
    }

    public void loadListData(int filterId, boolean isLoadmore, boolean clearCache, boolean isRefreshOnCreate) {
        // The loading view covers the screen only until the first page of any tab has arrived.
        if(data.mPageMap.isEmpty()){
            getView().showLoadingView();
        }
        GroupNewsItem lastNews = null;
        if(isLoadmore){
            List<GroupNewsItem> listData = getView().getListData(filterId);
            if(listData != null && listData.size() != 0){
                // Load more continues from the last item shown in this tab.
                lastNews = listData.get(listData.size() -1);
            }
        }
        // Without a last item, the cursor is id 0 and time "0". With a last item of id 57 and
        // orderTime t, the request carries 57 and t as its cursor.
        int lastId = lastNews != null ? lastNews.id : 0;
        String lastTime = lastNews != null ? lastNews.orderTime : "0";
        // The page size 20 appears twice and the two must match, since the callback treats fewer
        // than 20 items as the last page.
        CircleApi.fetchNewsList(new NewsListFetchCallback(this,filterId,20,isLoadmore,isRefreshOnCreate), data.mCircleId,
                                filterId, lastId, lastTime, 20, clearCache);
    }

    /*********** 过滤器相关接口 *********/

    void applyFilters(List<GroupNewsBean.GroupFilter> filters) {
        this.data.mFilters = filters;
        // The filters are stored before the tabs are rebuilt, so later code such as
        // refreshAfterPubllish sees the same list.
        getView().updateTabs(this.data.mFilters);
    }

    /**
     * 发布动态
     */
    public void gotoPublishNews() {
        String url= GroupUtil.makePluginUrl("pluginwebdiff_k12group") + "/"+ GroupPublishFragment.class.getSimpleName();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", data.mCircleId);
        bundle.putString("circleName", data.mCircleName);
        bundle.putInt("publishType", 1);
        // Opened for a result with request code 9008.
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), url, bundle, 9008, false);
    }

    public void inviteMember() {
        String url= GroupUtil.makePluginUrl("pluginwebdiff_k12group") + "/"+ InviteMemberFragment.class.getSimpleName();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", data.mCircleId);
        bundle.putString("circleName", data.mCircleName);
        PluginRely.startActivityOrFragment(getView().getActivity(), url, bundle);
    }

    /**
     * 查看大图
     */
    public void gotoDiaplayImages(int position,ArrayList<String> imgUrls){
        // Nothing opens for a null or empty URL list.
        if (imgUrls != null && imgUrls.size() > 0) {
            Bundle args = new Bundle();
            args.putStringArrayList("imageInfo", imgUrls);
            args.putInt("currentPosition", position);
            args.putBoolean("canSaveToLocal", true);
            String imgUrl = GroupUtil.makePluginUrl("pluginwebdiff_k12bookstore3") + "/ImageDetailFragment";
            PluginRely.startActivityOrFragmentForResult(getView().getActivity(), imgUrl, args, 0, false);
        }
    }

    /**
     * 查看动态详情
     */
    public void gotoNewsDetail(GroupNewsItem item,int position){
        Bundle bundle = new Bundle();
        bundle.putString("circleId", data.mCircleId);
        bundle.putString("circleName", data.mCircleName);
        bundle.putString("page_title", "动态详情");
        // item must be non-null here, because its fields are read without a check.
        bundle.putString("taskId", item.taskId);
        bundle.putInt("news_position", position);
        bundle.putSerializable("KEY_NEWS_ITEM", item);
        String url = GroupUtil.makePluginUrl("pluginwebdiff_k12group") + "/"+ GroupNewsDetailFragment.class.getSimpleName();
        // Opened for a result with request code 9011; NewsDetailPresenter's result intent carries
        // news_position back with it.
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), url, bundle, 9011, false);
    }

    public void refreshAfterPubllish() {
        if (data.mFilters != null) {
            NewsTabHelper currentTab =getView().getCurrentTab();
            // The view moves to tab 0 when another tab is showing, except when an owner is on tab
            // 2.
            if (currentTab != null && currentTab.getId() != 0) {
                if (!GroupUtil.isOwner(data.mCircleOwner) || currentTab.getId() != 2) {
                    getView().onTabClicked(0, null);
                }
            }
            for (GroupNewsBean.GroupFilter filter : data.mFilters) {
                // Refreshes filter 0 for everyone and, when GroupUtil.isOwner accepts the circle
                // owner, also each filter whose isOwnerId is true; && binds tighter than || here.
                if (filter.id == 0 || GroupUtil.isOwner(data.mCircleOwner) && filter.isOwnerId()) {
                    refreshData(filter.id, true);
                }
            }
        }
    }

    /*********** 动态item附加功能，包括置顶、点赞、删除等功能 ******************/

    public void setItemStickTop(int position,GroupNewsItem item) {
        if(item != null){
            int targetTop = item.getTargetTop();
            // targetTop is read once and sent both to the server and to the callback, together
            // with the list position.
            CircleApi.stickMessageTop(new PinTopCallback(this,targetTop,position), data.mCircleId, item.id, targetTop);
        }
    }

    public void deleteItem(GroupNewsItem item) {
        if(item != null){
            CircleApi.removeMessage(new DeleteNewsCallback2(this), data.mCircleId, item.id);
        }
    }

    public void loadUrl(String url, Bundle extras) {
        if (!TextUtils.isEmpty(url) && getView() != null && getView().getActivity() != null) {
            PluginRely.startActivityOrFragment(getView().getActivity(), PluginRely.appendURLParam(url), extras);
        }
    }

    public void doLikeMessage(int position,GroupNewsItem item) {
        if(item != null){
            // Passes the item and its list position to NewsLikeCallback.
            CircleApi.doLikeMessage(new NewsLikeCallback(this, item,position), data.mCircleId, item.id, item.getTargetLike());
        }
    }

    public void updateVote(int filterId,GroupNewsItem item) {
        if(item != null){
            List<GroupNewsItem> listData = getView().getListData(filterId);
            // Notifies only the first row whose id matches and then stops; if no row matches,
            // nothing changes.
            for(int i=0;i<listData.size();i++){
                if(listData.get(i).id == item.id){
                    getView().notifyItemDataChanged(filterId, i);
                    return;
                }
            }
        }
    }

    public int currentTabIndex;
}
