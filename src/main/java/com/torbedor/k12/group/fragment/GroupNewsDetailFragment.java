/*
 * Shows a list of group news items in a RecyclerView whose HolderRecyclerAdapter reports clicks
 * back here as command codes, which are routed to NewsDetailPresenter. The title bar carries a
 * back button, an audio play entry and a more icon that opens NewsItemMenuDialog for the
 * presenter's current item. The dialog's stick-top and delete choices come back through
 * OnNewsItemMenuListener, and delete first asks for confirmation. The presenter fills the screen
 * with bindData, setTitle and setEditIcon.
 */
package com.torbedor.k12.group.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.RecyclerItemClickListener;
import com.torbedor.k12.group.adapter.HolderRecyclerAdapter;
import com.torbedor.k12.group.presenter.NewsDetailPresenter;
import com.torbedor.k12.group.model.bean.GroupNewsItem;
import com.torbedor.k12.group.ui.dialog.NewsItemMenuDialog;
import com.torbedor.k12.group.util.GroupUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupNewsDetailFragment extends BaseFragment<NewsDetailPresenter>
        implements RecyclerItemClickListener, NewsItemMenuDialog.OnNewsItemMenuListener {

    private TitleBar mTitleBar;

    private Menu mGroupSettingMenu;
    private Menu<PlayTrendsView> mAudioViewMenu;

    private RecyclerView mRecyclerView;
    private HolderRecyclerAdapter mAdapter;

    /**
     * Cached view of the more-icon menu, created lazily in its getMenuView; setEditIcon reads it
     * directly, so it stays null until that menu view has been built.
     */
    ImageView mEditView;

    public GroupNewsDetailFragment() {
        setPresenter(new NewsDetailPresenter(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GroupUtil.clearWindowFlagSecure(getActivity().getWindow());

        View view = inflater.inflate(R.layout.fragment_news_detail, null);
        mTitleBar = (TitleBar) view.findViewById(R.id.public_title);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.news_detail_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter gets this fragment as its click listener, so item clicks arrive in
        // onRecyclerItemClick.
        mAdapter = new HolderRecyclerAdapter(getActivity(), this);
        mRecyclerView.setAdapter(mAdapter);

        initTitleBar();

        return view;
    }

    private void initTitleBar() {
        mTitleBar.setNavigationIcon(R.drawable.titlebar_navi_icon_back);
        mTitleBar.setImmersive(getIsImmersive());
        mTitleBar.setTitle("任务回复详情");

        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        //语音
        if (mAudioViewMenu != null) {
            // When the view is created again, the previous PlayTrendsView is unregistered before
            // mAudioViewMenu is replaced and its reference is lost.
            handleAudioPlayEntry(true);
        }
        mAudioViewMenu = new Menu<PlayTrendsView>() {

            @Override
            public PlayTrendsView getMenuView() {
                // Built once per menu and cached in mView, so handleAudioPlayEntry adds and later
                // removes the same view instance.
                if (mView == null) {
                    mView = new PlayTrendsView(getActivity());
                    mView.setTitleBarMenu(true);

                    int width = GroupUtil.dipToPixel(getActivity(), PlayTrendsView.DEFAULT_MANGIN * 3);
                    int height = GroupUtil.dipToPixel(getActivity(), PlayTrendsView.DEFAULT_MANGIN * 3);
                    int rightMargin = GroupUtil.dipToPixel(getActivity(), PlayTrendsView.DEFAULT_MANGIN / 3);
                    TitleBar.LayoutParams params = new TitleBar.LayoutParams(width, -1);
                    params.rightMargin = rightMargin;
                    mView.setLayoutParams(params);
                }
                return mView;
            }
        };
        mTitleBar.addMenu(mAudioViewMenu);

        // The settings menu is created once and reused; its icon is 48 dp wide with a 10 dp right
        // margin and opens the item edit dialog.
        if (mGroupSettingMenu == null) {
            mGroupSettingMenu = new Menu<ImageView>() {
                @Override
                public ImageView getMenuView() {
                    if (mEditView == null) {
                        mEditView = new ImageView(getActivity());
                        mEditView.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                showItemEditDialog();
                            }
                        });

                        mEditView.setImageResource(R.drawable.icon_more);
                        mEditView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        int width = GroupUtil.dipToPixel(getActivity(), 48);
                        int rightMargin = GroupUtil.dipToPixel(getActivity(), 10);
                        TitleBar.LayoutParams params = new TitleBar.LayoutParams(width, -1);
                        params.rightMargin = rightMargin;
                        mEditView.setLayoutParams(params);
                    }
                    return mEditView;
                }
            };
        }
        mTitleBar.addMenu(mGroupSettingMenu);

        handleAudioPlayEntry(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAudioViewMenu is assigned only in initTitleBar, so this removal relies on onCreateView
        // having run.
        handleAudioPlayEntry(true);
    }

    public void handleAudioPlayEntry(boolean remove) {
        if (remove) {
            PluginRely.removeViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        } else {
            PluginRely.addViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        }
    }

    /**
     * Hands the list to the adapter and then refreshes through mRecyclerView's adapter, which is
     * the same mAdapter set in onCreateView.
     */
    public void bindData(List<GroupNewsItem> lists) {
        mAdapter.setData(lists);
        notifyDataSetChanged();
    }

    @Override
    public void onRecyclerItemClick(int cmd, View view, int position, Object data) {
        // Command 2 opens the images at the tapped position from the given list, 4 opens the
        // item's content URL, and 5 likes the item; other codes are ignored. The casts of data
        // rely on the adapter sending the matching type for each code.
        switch (cmd) {
            case 2:
                ArrayList imageList = (ArrayList) data;
                mPresenter.gotoDiaplayImages(position, imageList);
                break;

            case 4:
                GroupNewsItem newsItem = (GroupNewsItem) data;
                // Opens nothing when the item, its content or its URL is missing or empty.
                if (newsItem != null
                        && newsItem.content != null
                        && !TextUtils.isEmpty(newsItem.content.url)) {
                    int bookType = newsItem.content.bookType;
                    Bundle bundle = new Bundle();
                    // For example, bookType 1 puts buttonType 1 in the bundle, while bookType 2 or
                    // 3 sends an empty bundle to loadUrl.
                    if (bookType != 2 && bookType != 3) {
                        bundle.putInt("buttonType", 1);
                    }
                    mPresenter.loadUrl(newsItem.content.url, bundle);
                }
                break;

            case 5:
                mPresenter.doLikeMessage((GroupNewsItem) data);
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing when the presenter has no current item; otherwise the dialog is bound to that
     * item, reports choices back to this fragment, and gets the bottom window animation before it
     * is shown.
     */
    final void showItemEditDialog(){
        GroupNewsItem item = mPresenter.getItemData();
        if (item != null) {
            NewsItemMenuDialog dialog = new NewsItemMenuDialog(getActivity());
            dialog.setData(item);
            dialog.setOnClickListener(this);
            PluginRely.setBottomInWindowAnim(dialog.getWindow());
            dialog.show();
        }
    }

    private void showDeleteItemDialog(final GroupNewsItem item) {
        PluginRely.showAlertDialog(new PluginRely.IPluginDefaultFooterListener() {
            @Override
            public void onEvent(int what, Object objects) {

                // The item travels through PluginRely as the single element of the Object[] passed
                // as the last argument below, so it is read back from index 0.
                GroupNewsItem newsItem = (GroupNewsItem) ((Object[]) objects)[0];

                switch (what) {
                    // Only event 11 deletes the item; every other event is ignored.
                    case 11:
                        mPresenter.deleteMessage(newsItem);
                        break;

                    default:
                        break;
                }
            }

        }, getResources().getString(R.string.tip_delete_ask), getResources().getString(R.string.tip_attention), getActivity(), new Object[]{item});
    }

    @Override
    public void onSelectStickTop(GroupNewsItem msgItem) {
        mPresenter.setItemStickTop(msgItem);
    }

    @Override
    public void onSelectDelete(GroupNewsItem msgItem) {
        // Delete goes through a confirmation dialog first, while stick-top in onSelectStickTop
        // goes straight to the presenter.
        showDeleteItemDialog(msgItem);
    }

    public void notifyDataSetChanged() {
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setTitle(String title) {
        mTitleBar.setTitle(title);
    }

    public void setEditIcon(GroupNewsItem groupNewsItem){
        if (groupNewsItem != null) {
            // Because && binds tighter than ||, the icon is hidden when both isMeOwner and
            // isMySelf are false, or when isTaskFinished is true. For example, isMeOwner true on
            // an unfinished task gives VISIBLE, while isMySelf true with isTaskFinished true gives
            // GONE. mEditView must already exist, so the settings menu view has to be built first.
            mEditView.setVisibility(!groupNewsItem.isMeOwner() && !groupNewsItem.isMySelf() || groupNewsItem.isTaskFinished() ? View.GONE : View.VISIBLE);
            mEditView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showItemEditDialog();
                }
            });
        }

    }
}
