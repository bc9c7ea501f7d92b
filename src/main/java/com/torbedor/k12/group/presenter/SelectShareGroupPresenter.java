/*
 * Lets the user pick one of their circles to share a book into. onCreate parses the book details
 * from a JSON argument, and onViewCreated registers with Watcher and loads the first page of
 * circles. The adapter reports the chosen circle through onCircleSelectToShare, which opens
 * ShareCircleDialog. The dialog's share click sends an analytics event and publishes the book to
 * that circle through ShareGroupCallback. Paging uses pageIndex with CircleListCallback2, and the
 * create and join screens are opened by plugin URL.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.extension.pop.item.IWatched;
import com.torbedor.iReader.ui.extension.pop.item.Watcher;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.adapter.CircleSelectAdapter;
import com.torbedor.k12.group.request.CircleApi;
import com.torbedor.k12.group.request.GroupPublishApi;
import com.torbedor.k12.group.fragment.GroupCreateFragment;
import com.torbedor.k12.group.fragment.GroupJoinFragment;
import com.torbedor.k12.group.fragment.SelectShareGroupFragment;
import com.torbedor.k12.group.model.CircleBean;
import com.torbedor.k12.group.model.CircleListBody;
import com.torbedor.k12.group.ui.dialog.ShareCircleDialog;
import com.torbedor.k12.group.ui.widget.LoadMoreFooterView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择家族分享
 */
public final class SelectShareGroupPresenter extends FragmentPresenter<SelectShareGroupFragment>
        implements IWatched, CircleSelectAdapter.OnCircleSelectListener, ShareCircleDialog.OnShareBookClickListener, SuperRecycleView
        .LoadMoreListener, LoadMoreFooterView.ErrorViewClickListener {
    CircleListBody circleListBody;
    private CircleSelectAdapter circleAdapter;
    /**
     * Set when a circle is picked, so the later dialog click knows where to publish. It is never
     * cleared, so it keeps the last choice.
     */
    private CircleBean selectedCircle;
    private String bookId;
    private int bookType;
    private String speakerName;
    private String bookName;
    private String coverUrl;
    private String author;
    private String chapterCount;
    /**
     * Reset to 1 on a full reload. fetchCircleList does not advance it for load-more, so the
     * request uses whatever value it holds at that moment.
     */
    int pageIndex = 1;

    public SelectShareGroupPresenter(SelectShareGroupFragment fragment) {
        super(fragment);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getView() != null && getView().getArguments() != null) {
            // A missing or malformed shareInfo string throws inside the try and is only logged.
            // bookId is then left null, so selecting a circle shows the book-info toast.
            String shareInfo = getView().getArguments().getString("shareInfo");
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(shareInfo);
                bookId = jsonObject.optString("bookId");
                // optInt falls back to type 1 when the key is absent, while optString returns an
                // empty string for a missing key.
                bookType = jsonObject.optInt("bookType", 1);
                bookName = jsonObject.optString("bookName");
                author = jsonObject.optString("author");
                coverUrl = jsonObject.optString("coverUrl");
                speakerName = jsonObject.optString("speakerName");
                chapterCount = jsonObject.optString("chapterCount");
            } catch (Throwable e) {
                LOG.e(e.toString());
            }


        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and removed in onDestroyView, so notifyWatcher reloads only while the
        // view exists.
        Watcher.getInstance().registerDataSetObserver(this);
        getView().bindEmptyView(3, "");
        getView().bindFooterViewState(0);
        fetchCircleList(false);
    }

    /**
     * 获取我的家族列表
     *
     * @param isLoadMore 是否是加载更多
     */
    public final void fetchCircleList(boolean isLoadMore) {
        // A full reload restarts at page 1 and clears the loading and no-more flags before the
        // request.
        if (!isLoadMore) {
            pageIndex = 1;
            getView().setLoadingMore(false);
            getView().setIsNoMoreData(false);
        } else {
            getView().setLoadingMore(true);
        }

        // Requests 20 circles per page. CircleListCallback2 is given isLoadMore to tell it how to
        // treat the result.
        CircleApi.getCircleList(new CircleListCallback2(this, isLoadMore), pageIndex, 20);
    }

    public final CircleSelectAdapter getCircleAdapter() {
        // Created on first use, so the selection listener is attached once and the same adapter is
        // reused.
        if (circleAdapter == null) {
            circleAdapter = new CircleSelectAdapter();
            circleAdapter.setOnSelectToShareListener(this);
        }
        return circleAdapter;
    }

    public final void toCreateCircle() {
        // toCreateCircle and toJoinCircle both build a plugin URL that ends in the target
        // fragment's simple class name. They launch it from the current activity, each with its
        // own request code.
        String url = GroupUtil.makePluginUrl("pluginwebdiff_k12group") + "/" +
                GroupCreateFragment.class.getSimpleName();
        PluginRely.startActivityOrFragmentForResult(PluginRely.getCurrActivity(), url, null,
                9002, false);
    }

    public final void toJoinCircle() {
        String url = GroupUtil.makePluginUrl("pluginwebdiff_k12group") + "/" +
                GroupJoinFragment.class.getSimpleName();
        PluginRely.startActivityOrFragmentForResult(PluginRely.getCurrActivity(), url, null,
                9003, false);
    }

    @Override
    public final void onCircleSelectToShare(CircleBean circle) {
        // Without a book id no dialog is shown and the selection is not stored.
        if (TextUtils.isEmpty(bookId)) {
            PluginRely.showToast("书籍信息获取失败");

        } else {
            selectedCircle = circle;
            ShareCircleDialog shareCircleDialog = new ShareCircleDialog(getView().getActivity());
            shareCircleDialog.setData(bookType, coverUrl, bookName, author, circle.circleName,
                    speakerName, chapterCount);
            shareCircleDialog.setShareBookBtnClickListener(this);
            shareCircleDialog.show();
        }
    }

    @Override
    public final void onDestroyView() {
        Watcher.getInstance().unregisterObserver(this);
        super.onDestroyView();
    }

    @Override
    public final void onShareBookClick(final ShareCircleDialog dialog, String shareType) {
        // Rejects a click that has no selected circle or no book id.
        if (selectedCircle == null || TextUtils.isEmpty(bookId)) {
            PluginRely.showToast("分享失败");
        } else {
            // The event also needs a non-empty circle id, but the publish call below runs even
            // when that id is empty.
            if (selectedCircle != null && !TextUtils.isEmpty(selectedCircle.circleId)
                    && !TextUtils.isEmpty(bookId)) {
                String bookTypeEvent = null;
                // Only book types 1, 2 and 3 map to an event name. Any other type skips the
                // analytics but still publishes.
                if (bookType == 1) {
                    bookTypeEvent = "e_book";
                } else if (bookType == 2) {
                    bookTypeEvent = "listen_book";
                } else if (bookType == 3) {
                    bookTypeEvent = "lesson";
                }

                if (!TextUtils.isEmpty(bookTypeEvent)) {
                    EventMapData eventMapData = new EventMapData();
                    eventMapData.page_type = "book_detail_share";
                    eventMapData.page_name = "书籍分享页";
                    eventMapData.cli_res_name = "分享到世界";
                    eventMapData.cli_res_type = "click_group_share";
                    eventMapData.cli_res_id = selectedCircle.circleId;
                    Map<String, String> ext = new HashMap<String, String>();
                    ext.put("bookId", bookId);
                    ext.put("bookType", bookTypeEvent);
                    // The circle's isGroup flag picks clan or family for the event.
                    ext.put("groupType", selectedCircle.isGroup() ? "clan" : "family");
                    eventMapData.ext = ext;
                    GroupUtil.clickEvent(eventMapData);
                }
            }


            PluginRely.showProgressDialog("分享中...");
            // ShareGroupCallback is given the share dialog along with the presenter, and the fixed
            // 2 and true arguments are sent with every share.
            GroupPublishApi.publishMessage(
                    new ShareGroupCallback(this, dialog), selectedCircle.circleId, "",
                    2, shareType, null, bookId, bookType, true, "");
        }
    }

    @Override
    public final void onLoadMore() {
        // onLoadMore and onErrorViewClick do the same steps: clear the empty view, set footer
        // state 3, and fetch with isLoadMore true.
        getView().bindEmptyView(0, "");
        getView().bindFooterViewState(3);
        fetchCircleList(true);
    }

    @Override
    public final void onErrorViewClick() {
        getView().bindEmptyView(0, "");
        getView().bindFooterViewState(3);
        fetchCircleList(true);
    }

    public final void notifyWatcher(int watcherCase, Object arg) {
        // Only case 146 is handled. In its Bundle, a g_changeType of 1 or 6 triggers a full reload
        // from page 1. A null or non-Bundle arg throws, and the catch swallows it.
        switch (watcherCase) {
            case 146:
                try {
                    Bundle arguments = (Bundle) arg;
                    int changeType = arguments.getInt("g_changeType");
                    if (changeType == 1 || changeType == 6) {
                        //家族发生变化时刷新列表
                        fetchCircleList(false);
                    }

                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }
}
