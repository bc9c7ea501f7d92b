/*
 * Drives a paged list of the user's works on the manager screen. loadData and loadMore request
 * pages through GroupWorksApi, and WorksFetchCallback merges each result into the shared data,
 * currentPage and loadSuccess fields before pushing the list to the view. Deletes go through
 * WorkDeleteCallback, which tells the view which item to drop. The other methods open the publish,
 * draft, search and detail screens for a result and send click analytics, and paging state is
 * saved to and read back from a Bundle.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.request.GroupWorksApi;
import com.torbedor.k12.group.fragment.GroupPublishWorksFragment;
import com.torbedor.k12.group.fragment.GroupWorksDraftFragment;
import com.torbedor.k12.group.fragment.GroupWorksManagerBaseFragment;
import com.torbedor.k12.group.fragment.GroupWorksSearchFragment;
import com.torbedor.k12.group.model.CacheMode;
import com.torbedor.k12.group.model.GroupWorksBody;
import com.torbedor.k12.group.model.NoteItem;
import com.torbedor.k12.group.model.bean.K12EventMapData;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GroupWorksManagerPresenter extends FragmentPresenter<GroupWorksManagerBaseFragment> {
    /**
     * Shared with WorksFetchCallback, which replaces or appends to data.list and copies total and
     * limitDays. onCreate always starts it as an empty body with an empty list, so a saved body
     * survives only if restoreSavedState runs after onCreate.
     */
    GroupWorksBody data;
    /** 是否加载成功过 */
    boolean loadSuccess;
    /**
     * The last page merged successfully. It changes only in WorksFetchCallback.onFetchSuccess, so
     * after a failed loadMore the next loadMore asks for the same page again.
     */
    int currentPage = 1;
    /**
     * The last keyword passed to the three-argument loadData. It is null until then, and
     * loadData(int) and loadMore pass it on as it is.
     */
    private String keyword;

    public GroupWorksManagerPresenter(GroupWorksManagerBaseFragment view) {
        super(view);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("data", data);
        outState.putString("keyword", keyword);
        outState.putInt("currentPage", currentPage);
        outState.putBoolean("isLoadSuccess", loadSuccess);
    }

    /**
     * Reads back the keys written by onSaveInstanceState. A null bundle leaves every field
     * untouched, and currentPage becomes 0 when its key is absent.
     */
    public final void restoreSavedState(Bundle bundle) {
        if (bundle != null) {
            data = (GroupWorksBody) bundle.getSerializable("data");
            keyword = bundle.getString("keyword", "");
            currentPage = bundle.getInt("currentPage");
            loadSuccess = bundle.getBoolean("isLoadSuccess", false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = new GroupWorksBody();
        data.list = new ArrayList<NoteItem>();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public final GroupWorksBody getData() {
        return data;
    }

    public final String getKeyword() {
        return keyword == null ? "" : keyword;
    }

    public final void loadData(int page) {
        // Reuses the stored keyword with the cache-then-network mode. loadSuccess turns true only
        // when a result arrives with fromCache false.
        loadData(CacheMode.CACHE_THEN_NET, keyword, page);
    }

    public final void loadMore() {
        getView().bindFooterViewState(3);
        // Skips the cache so that a stale page is not appended. With currentPage 2 this requests
        // page 3.
        loadData(CacheMode.NET_ONLY, keyword, currentPage + 1);
    }

    public final void loadData(CacheMode cacheMode, String keyword, int page) {
        // The keyword is stored before the request, so later loadMore and loadData(int) calls page
        // through the same search.
        this.keyword = keyword;
        // Each request asks for 20 items. The new WorksFetchCallback captures the page, so its
        // result knows whether to replace the list or append to it.
        GroupWorksApi.fetchNoteList(cacheMode, keyword, "manager", page, 20,
                new WorksFetchCallback(this, page));
    }

    /** 删除作品 */
    public final void deleteItem(NoteItem item) {
        // WorkDeleteCallback hides this dialog on both success and failure.
        PluginRely.showProgressDialog("正在删除...");
        GroupWorksApi.deleteNote(item.id, item.mPublishCicleId, new WorkDeleteCallback(this, item));
    }

    /** 重新发布 */
    public final void rePublishWorks(NoteItem item, int netId) {
        if (isViewAttached()) {
            GroupPublishWorksFragment fragment = new GroupPublishWorksFragment();
            Bundle argument = new Bundle();
            // A netId of zero is treated as absent, so the key is left out.
            if (netId != 0) {
                argument.putInt("key_works_net_id", netId);
            }
            argument.putSerializable("key_works", item);
            fragment.setArguments(argument);
            getView().getCoverFragmentManager().startFragmentForResult(fragment,
                    9015);
            // Only statuses 0 and 1 send the republish event, with types 2 and 1 respectively.
            // Other statuses open the screen without an event.
            if (item.mStatus == 0) {// 已删除
                eventRepublishClickEvent("2", netId + "");
            } else if (item.mStatus == 1) {// 被下架
                eventRepublishClickEvent("1", netId + "");
            }
        }
    }

    /** 发布作品 */
    public final void publishWorks(final int works_net_id) {
        GroupPublishWorksFragment fragment = new GroupPublishWorksFragment();
        Bundle argument = new Bundle();
        // Zero again means no id, so the bundle stays empty.
        if (works_net_id != 0) {
            argument.putInt("work_type", works_net_id);
        }
        fragment.setArguments(argument);
        getView().getCoverFragmentManager().startFragmentForResult(fragment,
                9015);
        eventClickEvent("click_contribute");
    }

    /** 去草稿箱 */
    public final void gotoWorksDraft() {
        getView().getCoverFragmentManager().startFragmentForResult(new GroupWorksDraftFragment(),
                9013);
        eventClickEvent("click_draft_box");
    }

    /** 去搜索 */
    public final void gotoSearch() {
        getView().getCoverFragmentManager().startFragmentForResult(new GroupWorksSearchFragment(),
                9014);
        eventClickEvent("click_search_box");
    }

    /** 跳转作品详情页 */
    public final void gotoWorkDetail(NoteItem item) {
        final String url = GroupWorksApi.getWorkDetailUrl(
                item.id, item.mPublishCicleId);
        PluginRely.startActivityOrFragmentForResult(getView().getActivity(), url, null,
                9016, false);
    }

    public final void eventRepublishClickEvent(String type, String id) {
        K12EventMapData eventMapData = new K12EventMapData();
        eventMapData.page_name = "投稿管理";
        eventMapData.page_key = "contribute_manage_page";
        eventMapData.cli_res_name = "点击重新发布";
        eventMapData.cli_res_type = "click_again_publish";
        eventMapData.type = type;// 上下线 （投稿状态：1是下架，2是被删除）
        Map<String, String> exts = new HashMap<>();
        exts.put("id", id);
        eventMapData.ext = exts;
        GroupUtil.clickEvent(eventMapData);
    }

    public final void eventClickEvent(String type) {
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_name = "投稿管理";
        eventMapData.page_key = "contribute_manage_page";
        // A type other than these three still sends the event, with only the page name and key
        // set.
        if ("click_contribute".equals(type)) {
            eventMapData.cli_res_name = "点击投稿";
            eventMapData.cli_res_type = "click_contribute";
        } else if ("click_search_box".equals(type)) {
            eventMapData.cli_res_name = "点击搜索框";
            eventMapData.cli_res_type = "click_search_box";
        } else if ("click_draft_box".equals(type)) {
            eventMapData.cli_res_name = "点击草稿箱";
            eventMapData.cli_res_type = "click_draft_box";
        }
        GroupUtil.clickEvent(eventMapData);
    }
    
    public final boolean isLoadSuccess() {
        return loadSuccess;
    }
}
