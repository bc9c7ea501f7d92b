/*
 * Shows a group's news feed as swipeable tabs, one per filter, each holding its own recycler list,
 * while NewsListPresenter does the loading and calls back into this fragment. The presenter first
 * supplies filters to updateTabs, which builds mNewsTabs and fills the pager; later per-filter
 * results arrive through updateListView and notifyTabDataChanged, which find the tab by filter id.
 * User actions (swipe refresh, load more, tab and item clicks, menu dialogs, activity results) are
 * sent to the presenter keyed by the current tab's filter id, taken from mNewsTabs at
 * mCurrPosition. The audio play view is registered with the host when the title bar is built and
 * unregistered in onDestroy.
 */
package com.torbedor.k12.group.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.extend.swipeRefreshLayout.NumbSwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.View.box.ZYTabView;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.adapter.HolderRecyclerAdapter;
import com.torbedor.k12.group.adapter.ItemPagerAdapter;
import com.torbedor.k12.group.presenter.NewsListPresenter;
import com.torbedor.k12.group.model.bean.GroupNewsBean;
import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.ui.dialog.NewsItemMenuDialog;
import com.torbedor.k12.group.ui.layout.NewsTabHelper;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements every listener itself, so pager, tab, list, dialog and empty-view callbacks all end
 * up in this class and are routed to the presenter.
 */
public class GroupNewsListFragment extends BaseFragment<NewsListPresenter> implements
        ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ZYTabView.OnHeadTabClickedListener,
        RecyclerItemClickListener, NewsItemMenuDialog.OnNewsItemMenuListener, NewsTabHelper.NewsTabClickListener, EmptyView.OnViewClickListener, SuperRecycleView.LoadMoreListener {

    /**
     * Index into mNewsTabs of the selected page; starts at 0 so the first tab counts as current
     * before any page change, and is updated only in onPageSelected.
     */
    private int mCurrPosition = 0;
    private NumbSwipeRefreshLayout mSwipeLayout;
    private View mRootView;
    private EmptyView mEmptyView;
    private TitleBar mTitleBar;
    private ZYTabView mTabView;
    private ZYViewPager mViewPager;

    /**
     * Null until updateTabs runs, then replaced as a whole list; the pager adapter is handed this
     * same list.
     */
    private List<NewsTabHelper> mNewsTabs;
    private ItemPagerAdapter mPagerAdapter;
    private View mMemberCountLayout;
    private TextView mInviteBtn;

    /**
     * Built lazily by the edit menu's getMenuView and reused afterwards.
     */
    ImageView mEditMenuView;

    private Menu<PlayTrendsView> mAudioViewMenu;


    /**
     * The presenter is set in the constructor so it exists before any lifecycle callback uses
     * mPresenter.
     */
    public GroupNewsListFragment() {
        setPresenter(new NewsListPresenter(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        GroupUtil.clearWindowFlagSecure(getActivity().getWindow());
        // Inflated with a null parent, so the root gets no layout params from the container.
        mRootView = inflater.inflate(R.layout.fragment_group_news, null);
        // Sends the page exposure event each time the view is created.
        eventGroupDynamicShow();

        mSwipeLayout = (NumbSwipeRefreshLayout) mRootView.findViewById(R.id.numbSwipeLayout);

        View contentView = mRootView.findViewById(R.id.content_view);

        mSwipeLayout.setSwipeableChildren(contentView);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeColors(new int[]{PluginRely.getColor(R.color.theme_color_font)});

        mEmptyView = (EmptyView) mRootView.findViewById(R.id.empty_view);
        // Stays in the loading state until the presenter reports tabs or data, or an error.
        mEmptyView.loading();

        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mMemberCountLayout = mRootView.findViewById(R.id.no_member_layout);
        mInviteBtn = (TextView) mRootView.findViewById(R.id.news_invite_button);

        //newtab
        mTabView = (ZYTabView) mRootView.findViewById(R.id.tab_view);
        mTabView.setSelectedTabColor(getResources().getColor(R.color.color_common_accent));
        mTabView.setUnSelectedTabColor(getActivity().getResources().getColor(R.color.item_h2_text_color));
        mTabView.setDivColor(getResources().getColor(R.color.transparent));
        mTabView.setSelectPaintColor(getResources().getColor(R.color.transparent));
        mTabView.setTabTextSize(13);
        // The larger selected-tab text is applied only when the host version code is at least
        // 13030053; otherwise the tab view's default is kept.
        if (K12Rely.getVersionCode() >= 13030053) {
            mTabView.setSelectTextSize(16);
        }

        mViewPager = (ZYViewPager) mRootView.findViewById(R.id.view_pager);
        initTitleBar();
        initViewPager();

        return mRootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are attached once the view exists; the tab listener is set again in updateTabs
        // after the tabs are rebuilt.
        mEmptyView.setOnViewClickListener(this);
        mInviteBtn.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(this);
        mTabView.setOnTabClickedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mRootView.invalidate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the audio entry view that initTitleBar registered, so the host does not keep
        // this fragment's view.
        handleAudioPlayEntry(true);
    }

    public boolean canRecyle() {
        return false;
    }

    private void initViewPager() {
        // The adapter starts empty and gets its pages from updateTabs.
        mPagerAdapter = new ItemPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
    }

    private void initTitleBar() {
        mTitleBar.setOnClickListener(this);
        mTitleBar.setNavigationIconDefault();
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.enableDrawStatusCover(true);

        mTitleBar.setTitle("家族动态");
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // If a menu already exists, its view is unregistered first, so calling initTitleBar again
        // does not leave the old view registered with the host.
        if (mAudioViewMenu != null) {
            handleAudioPlayEntry(true);
        }
        mAudioViewMenu = new Menu<PlayTrendsView>() {
            @Override
            public PlayTrendsView getMenuView() {
                // Caches the view in mView so every call returns the same object; add and remove
                // in handleAudioPlayEntry rely on getting the identical view.
                return mView != null ? mView : (mView = new PlayTrendsView(getActivity()));
            }
        };
        mTitleBar.addMenu(mAudioViewMenu);

        Menu<ImageView> menu = new Menu<ImageView>() {
            @Override
            public ImageView getMenuView() {
                // Built once: an edit icon 48dp wide and full title-bar height that opens the
                // publish flow.
                if (mEditMenuView == null) {
                    ImageView txt = new ImageView(getActivity());

                    txt.setImageResource(R.drawable.icon_edit);
                    txt.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                    int w = GroupUtil.dipToPixel(getActivity(), 48) ;
                    TitleBar.LayoutParams lay = new TitleBar.LayoutParams(w, TitleBar.LayoutParams.MATCH_PARENT);
                    txt.setLayoutParams(lay);
                    mEditMenuView = txt;

                    mEditMenuView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mPresenter.gotoPublishNews();
                        }
                    });
                }

                return mEditMenuView;
            }
        };
        mTitleBar.addMenu(menu);

        mTitleBar.setBackgroundResource(R.color.white);

        // Registers the audio entry view only after its menu has been added to the title bar.
        handleAudioPlayEntry(false);
    }


    /**
     * true unregisters and false registers the cached audio view; mAudioViewMenu is created in
     * initTitleBar, so that must have run first.
     */
    public void handleAudioPlayEntry(boolean isRemove) {
        if (isRemove) {
            PluginRely.removeViewAudioPlayEntry(mAudioViewMenu.getMenuView());

        } else {
            PluginRely.addViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        }
    }

    public void updateListView(int filterId, List<GroupNewsItem> data, boolean isLoadMore, boolean isFromMessage) {
        // Leaves the loading or error state before filling the list; if no tab has this filter id,
        // notifyTabDataChanged returns without changing any list.
        hide(mEmptyView).show(mViewPager).show(mTabView);
        NewsTabHelper tabHelper = getTab(filterId);
        notifyTabDataChanged(tabHelper, data, isLoadMore, isFromMessage);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the tab indicator along with the drag offset so it tracks the pager between pages.
        mTabView.updateSelectDive(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        mTabView.setIndexSelected(position);
        mCurrPosition = position;
        // Loads a tab's data the first time it is selected instead of loading all tabs up front.
        lazyLoadListData();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void lazyLoadListData() {
        // Skips the load when tabs are not built yet, the slot is null, or the tab has already
        // loaded its data.
        if (mNewsTabs == null || mNewsTabs.get(mCurrPosition) == null ||
                mNewsTabs.get(mCurrPosition).isHasLoadData()) {
            return;
        }

        mPresenter.loadListData(mNewsTabs.get(mCurrPosition).getFilter().id, false, false);
    }

    public void notifyTabDataChanged(NewsTabHelper tabHelper, List<GroupNewsItem> data, boolean isLoadMore, boolean isFromMessage) {
        if (tabHelper == null || tabHelper.getRecyclerView() == null) {
            return;
        }

        // Data is read and written on the origin adapter, while change notifications go through
        // getAdapter().
        HolderRecyclerAdapter adapter = (HolderRecyclerAdapter) tabHelper.getRecyclerView().getOriginAdapter();
        if (data != null) {
            // The old count is taken before addData, so the inserted range begins after the
            // existing rows: with 20 rows and 10 new items it notifies insertion at 20 for 10
            // items.
            int start = adapter.getItemCount();
            if (isLoadMore) {
                adapter.addData(data);
                tabHelper.getRecyclerView().getAdapter().notifyItemRangeInserted(start, data.size());
            } else {
                adapter.setData(data);
                tabHelper.getRecyclerView().getAdapter().notifyDataSetChanged();
            }
        } else {
            // With null data the list is only redrawn and its contents stay as they were.
            tabHelper.getRecyclerView().getAdapter().notifyDataSetChanged();
        }

        // presenter.currentTabIndex holds the news id returned after publishing; the list is
        // scanned for that id and scrolled to it. For example, id 57 at index 3 scrolls to 3,
        // while an id that is not found, or one that is 0 or less, scrolls to the top.
        if (isFromMessage) {
            int position = 0;
            if (mPresenter.currentTabIndex > 0){
                List<GroupNewsItem> list = adapter.getData();
                if (list != null) {
                    loop:
                    //找出详情数据位置
                    for (int index = 0; index < list.size(); index++) {
                        GroupNewsItem temp = list.get(index);
                        if (temp != null && temp.id == mPresenter.currentTabIndex) {
                            position = index;
                            break loop;
                        }
                    }
                }
            }
            tabHelper.getRecyclerView().smoothScrollToPosition(position);
        }

        // The footer is refreshed after every update, including null data.
        tabHelper.updateFootContent();
    }

    //加载失败
    public void showErrorView() {
        // Hides the tabs and pages so only the empty view's error state shows; its error view
        // triggers a reload in onClick.
        hide(mTabView).hide(mViewPager);
        mEmptyView.loadError();
    }


    public void showLoadingView() {
        hide(mTabView).hide(mViewPager);
        mEmptyView.loading();
    }

    /**
     * hide and show ignore null views and return this so calls can be chained.
     */
    private GroupNewsListFragment hide(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }

        return this;
    }

    private GroupNewsListFragment show(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }

        return this;
    }


    public void updateTabs(List<GroupNewsBean.GroupFilter> data) {
        // Null or empty filter data leaves the existing tabs and pages untouched.
        if (data == null || data.isEmpty()) {
            return;
        }

        String[] names = new String[data.size()];

        List<NewsTabHelper> temp = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            GroupNewsBean.GroupFilter filter = data.get(i);
            names[i] = filter.name;

            // A tab whose filter name already exists is reused with its adapter and loaded data;
            // new names get a fresh adapter reporting clicks and load-more to this fragment. Old
            // tabs whose names are missing from the new data are dropped.
            NewsTabHelper helper = getCacheTab(filter.name);
            if (helper == null) {
                helper = new NewsTabHelper(getActivity(), filter, new HolderRecyclerAdapter<GroupNewsItem>(getActivity(), this));
                helper.setOnNewsTabClickListener(this);
                helper.getRecyclerView().setLoadMoreListener(this);
            }
            temp.add(helper);
        }

        mNewsTabs = temp;

        // Tab names are built in the same order as the pages, so tab index i and page i stay
        // matched.
        mTabView.buildTab(names);
        mTabView.setOnTabClickedListener(this);
        mTabView.requestLayout();
        mPagerAdapter.setData(mNewsTabs);
    }

    /**
     * Returns the first tab whose filter name equals the title, skipping tabs without a filter or
     * name; null if none matches or no tabs exist.
     */
    public NewsTabHelper getCacheTab(String title) {
        if (title == null || mNewsTabs == null || mNewsTabs.size() == 0) {
            return null;
        }

        for (NewsTabHelper helper : mNewsTabs) {
            if (helper.getFilter() == null || helper.getFilter().name == null)
                continue;

            if (helper.getFilter().name.equals(title)) {
                return helper;
            }
        }

        return null;
    }

    public void showMemberCountView(int count) {
        // The layout is shown only for one member or fewer: a count of 1 shows it and a count of 2
        // hides it.
        mMemberCountLayout.setVisibility(count > 1 ? View.GONE : View.VISIBLE);
    }


    /**
     * Returns the first tab with this filter id, or null before updateTabs or when none matches.
     */
    public NewsTabHelper getTab(int filterId) {
        if (mNewsTabs != null) {
            for (NewsTabHelper helper : mNewsTabs) {
                if (helper.getId() == filterId) {
                    return helper;
                }
            }
        }
        return null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards to onFragmentResult so results delivered either way reach the same handling.
        onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);

        switch (requestCode) {
            // After a publish that returned OK, the returned message_id (default 0) is stored for
            // notifyTabDataChanged to scroll to, and then the list is refreshed.
            case 9008:
                if (resultCode ==  Activity.RESULT_OK) {
                    if (data != null){
                        int newsId = data.getIntExtra("message_id", 0);
                        mPresenter.currentTabIndex = (newsId);
                    }
                    mPresenter.refreshAfterPubllish();
                }
                break;

            case 9011:
                // For this request, 1000 refreshes the current tab and jumps to its top, 1001 only
                // refreshes, and 1002 passes the changed item from the result to the presenter's
                // vote update.
                switch (resultCode) {
                case 1000:
                    //刷新列表
                    mPresenter.refreshData(getCurrentTabId());
                    NewsTabHelper tabHelper =  getCurrentTab();

                    tabHelper.getRecyclerView().scrollToPosition(0);
                    break;

                case 1001:
                    //刷新列表
                    mPresenter.refreshData(getCurrentTabId());
                    break;

                case 1002:
                    GroupNewsItem item = (GroupNewsItem) data.getSerializableExtra("KEY_NEWS_ITEM");
                    mPresenter.updateVote(getCurrentTabId(), item);
                    break;
                }

                break;
        }
    }


    public NewsTabHelper getCurrentTab(){
        // Null when tabs are not built or mCurrPosition is past the end of the list.
        return mNewsTabs != null && mNewsTabs.size() > mCurrPosition ? mNewsTabs.get(mCurrPosition) : null;

    }

    public int getCurrentTabIndex(){
        return mCurrPosition;

    }

    /**
     * Moves the indicator, the selected tab and the pager together; ViewPager calls onPageSelected
     * only when the item actually changes, which then triggers the lazy load.
     */
    public void restoreTabIndex(int index, float offset) {
        mTabView.updateSelectDive(index, offset);
        mTabView.setIndexSelected(index);
        mViewPager.setCurrentItem(index);
    }


    public int getCurrentTabId() {
        NewsTabHelper tab = getCurrentTab();
        // Returns 0 when there is no current tab, so presenter calls made before the tabs exist
        // receive filter id 0.
        return (tab == null ? 0 : tab.getId());
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        NewsTabHelper tab = getCurrentTab();
        // Ignored while a load is running or once the tab has no more data; the flag is set before
        // the request so repeated scroll events do not send duplicate requests.
        if (tab == null || tab.isLoadingData() || tab.isNoMoreData()) {
            return;
        }
        tab.setIsLoadingData(true);
        tab.getRecyclerView().setLoadingMore(true);

        mPresenter.loadListData(getCurrentTabId(), true, false);
    }

    @Override
    public void onNewsTabClick(int type) {
        // Footer actions: 1 loads more, 2 refreshes, and 3 opens publishing; any other type is
        // ignored.
        switch (type) {
            case 1:
                onLoadMore();
                break;

            case 2:
                mPresenter.refreshData(getCurrentTabId());
                break;


            case 3:
                mPresenter.gotoPublishNews();
                break;
        }
    }


    @Override
    public void onTabClicked(int position, View v) {
        // Setting the pager item fires onPageSelected, which records the position and lazily loads
        // the tab.
        mViewPager.setCurrentItem(position);
        mTabView.setIndexSelected(position);
    }

    @Override
    public void onRecyclerItemClick(int type, View view, int position, Object data) {
        // Item click types: 1 opens the detail, 2 opens the image viewer with the URL list, 3
        // opens the item menu, 4 opens the linked content, and 5 sends a like for the current tab.
        switch (type) {
            case 1:
                mPresenter.gotoNewsDetail((GroupNewsItem) data,position);
                break;

            case 2:
                mPresenter.gotoDiaplayImages(position, (ArrayList<String>) data);
                break;

            case 3:
                showItemEditDialog((GroupNewsItem) data);
                break;

            case 4:
                GroupNewsItem item = (GroupNewsItem) data;
                // Only opens content that has a non-empty URL; buttonType 1 is added for every
                // book type except 2 and 3.
                if (item != null && item.content != null && !TextUtils.isEmpty(item.content.url)) {

                    int bookType = item.content.bookType;
                    Bundle bundle = new Bundle();
                    if (bookType != 2 && bookType != 3) {
                        bundle.putInt("buttonType", 1);
                    }

                    mPresenter.loadUrl(item.content.url, bundle);
                }

                break;

            case 5:
                mPresenter.doLikeMessage(getCurrentTabId(), (GroupNewsItem) data);
                break;

        }
    }


    @Override
    public void onClick(View view) {
        // The error view retries the full load and the invite button invites members; clicks on
        // the title bar also arrive here but match neither branch.
        if (view == mEmptyView.getErrorView()) {
            mPresenter.loadData();
        } else if (view == mInviteBtn) {
            mPresenter.inviteMember();
        }
    }

    /**
     * The dialog reports the chosen action back through onSelectStickTop or onSelectDelete.
     */
    private void showItemEditDialog(GroupNewsItem item) {
        NewsItemMenuDialog dialog = new NewsItemMenuDialog(getActivity());
        dialog.setData(item);
        dialog.setOnClickListener(this);
        PluginRely.setBottomInWindowAnim(dialog.getWindow());
        dialog.show();
    }


    @Override
    public void onSelectStickTop(GroupNewsItem item) {
        mPresenter.setItemStickTop(getCurrentTabId(), item);
    }

    @Override
    public void onSelectDelete(GroupNewsItem item) {
        showDeleteItemDialog(item);
    }

    private void showDeleteItemDialog(GroupNewsItem item) {
        // The item travels through the alert as element 0 of the data array; only event 11 deletes
        // it, and other events do nothing.
        PluginRely.IPluginDefaultFooterListener listener = new PluginRely.IPluginDefaultFooterListener() {
            @Override
            public void onEvent(int evtID, Object data) {
                Object[] array = (Object[]) data;
                GroupNewsItem item = (GroupNewsItem) array[0];

                switch (evtID) {
                case 11:
                    mPresenter.deleteItem(item);
                    break;
            }
            }
        };

        PluginRely.showAlertDialog(
                listener,
                getResources().getString(R.string.tip_delete_ask),
                getResources().getString(R.string.tip_attention),
                getActivity(),
                new Object[]{item});
    }


    /**
     * Redraws a single row of the tab with this filter id; an unknown id is ignored.
     */
    public void notifyItemDataChanged(int filterId, int position) {
        NewsTabHelper tab = getTab(filterId);
        if (tab != null) {
            tab.getRecyclerView().getAdapter().notifyItemChanged(position);
        }
    }


    public List<NewsTabHelper> getTabList(){
        return mNewsTabs;
    }

    public ViewPager getViewPager(){
        return mViewPager;
    }

    @Override
    public void onRefresh() {
        // Shows the spinner for pulls that did not already start it, then refreshes only the
        // current tab.
        setSwipeLayoutRefreshing(true);
        mPresenter.refreshData(getCurrentTabId());
    }


    /**
     * The refreshing state is changed only when it differs from the requested one, so repeated
     * calls have no further effect.
     */
    public void setSwipeLayoutRefreshing(boolean isRefreshing) {
        if (mSwipeLayout != null) {
            if (isRefreshing) {
                if (!mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(true);
                }
            } else {
                if (mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        }
    }



    /**
     * 曝光
     */
    private void eventGroupDynamicShow() {
        // Builds the exposure event with fixed page type, page name and the expose action.
        EventMapData event = new EventMapData();

        event.page_type = "group_dynamic";
        event.page_name = "家族动态";
        event.cli_res_type = "expose";

        GroupUtil.showEvent(event);
    }

    public List<GroupNewsItem> getListData(int filterId){
        NewsTabHelper tab = getTab(filterId);
        // Returns the tab adapter's data list, or null when no tab has this filter id.
        return (tab == null ? null : ((HolderRecyclerAdapter)tab.getRecyclerView().getOriginAdapter()).getData());
    }


}
