/*
 * Shows a group's member list with paging and a title bar that depends on the user's role.
 * GroupMemberListPresenter, created in the constructor, does all the data work: it is the list's
 * load-more listener and footer-retry listener, and it supplies the adapter. onCreateView reports
 * an exposure event, builds the list and empty views, then builds the title bar with an audio play
 * entry and an invite menu. After that the presenter drives the screen through the public bind and
 * set methods, which toggle the list, the no-member tip, the empty view, the footer state and the
 * title. onDestroy unregisters the audio entry that was registered during view creation.
 */
package com.torbedor.k12.group.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.presenter.GroupMemberListPresenter;
import com.torbedor.k12.group.ui.widget.EmptyViewGroup;
import com.torbedor.k12.group.ui.widget.LoadMoreFooterView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

public class GroupManagerMemberFragment extends BaseFragment<GroupMemberListPresenter>
        implements View.OnClickListener, EmptyViewGroup.OnReFetchListener {

    private View mRootView;

    private TitleBar mTitleBar;
    private Menu mInviteMemberMenu;
    private Menu<PlayTrendsView> mAudioViewMenu;

    private SuperRecycleView mMemberRv;
    private RecyclerView.LayoutManager mLayoutManager;
    public LoadMoreFooterView mFooterLoadingView;

    private View mNoMemberTipView;
    private View mNoMemberTipBtn;

    private EmptyViewGroup mEmptyViewGroup;

    public GroupManagerMemberFragment() {
        // The presenter is set before any view exists, so initView can hand it to the list as
        // load-more listener and adapter source.
        setPresenter(new GroupMemberListPresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GroupUtil.clearWindowFlagSecure(getActivity().getWindow());
        mRootView = inflater.inflate(R.layout.fragment_data_statistics, null, false);
        eventGroupMemberShow();
        // initView must run before initTitleBar: initTitleBar calls bindCanInviteMember, which
        // dereferences mNoMemberTipBtn, and that is only assigned in initView.
        initView();
        initTitleBar();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the audio entry added at the end of initTitleBar. getMenuView caches its view, so
        // the same instance that was added gets removed. mAudioViewMenu is only created in
        // initTitleBar, so this relies on onCreateView having run.
        handleAudioPlayEntry(true);
    }

    private void eventGroupMemberShow() {
        EventMapData map = new EventMapData();
        map.page_type = "group_member";
        map.page_name = "家族成员";
        map.cli_res_type = "expose";
        GroupUtil.showEvent(map);
    }

    private void initView() {
        mEmptyViewGroup = (EmptyViewGroup) mRootView.findViewById(R.id.empty_view);
        mMemberRv = (SuperRecycleView) mRootView.findViewById(R.id.member_rv);
        mNoMemberTipView = mRootView.findViewById(R.id.no_member_tip_view);
        mNoMemberTipBtn = mRootView.findViewById(R.id.no_member_tip_btn);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // The presenter receives load-more callbacks from the list and retry clicks from the
        // footer, so paging never passes through this fragment.
        mMemberRv.setLoadMoreListener(mPresenter);
        mMemberRv.setLayoutManager(mLayoutManager);

        mFooterLoadingView = new LoadMoreFooterView(getActivity());
        mFooterLoadingView.setOnErrorViewClickListener(mPresenter);

        mMemberRv.addFooterView(mFooterLoadingView);
        mMemberRv.setAdapter(mPresenter.getMemberAdapter());
        mEmptyViewGroup.setReFetchListener(this);
        mNoMemberTipBtn.setOnClickListener(this);
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.public_title);
        mTitleBar.setNavigationIconDefault();
        mTitleBar.setImmersive(getIsImmersive());

        //返回
        mTitleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        //语音
        if (mAudioViewMenu != null) {
            // When the view is created again, the previous PlayTrendsView is unregistered here,
            // because mAudioViewMenu is replaced next and the old reference is lost.
            handleAudioPlayEntry(true);
        }
        mAudioViewMenu = new Menu<PlayTrendsView>() {

            @Override
            public PlayTrendsView getMenuView() {
                if (mView == null) {
                    mView = new PlayTrendsView(getActivity());
                    mView.setTitleBarMenu(true);

                    int width = GroupUtil.dipToPixel(getActivity(), PlayTrendsView.DEFAULT_MANGIN * 3);
                    int height = GroupUtil.dipToPixel(getActivity(), PlayTrendsView.DEFAULT_MANGIN * 3);
                    int rightMargin = GroupUtil.dipToPixel(getActivity(), PlayTrendsView.DEFAULT_MANGIN / 3);
                    // The width is three times DEFAULT_MANGIN converted from dp to pixels, with a
                    // right margin of a third of DEFAULT_MANGIN.
                    TitleBar.LayoutParams params = new TitleBar.LayoutParams(width, -1);
                    params.rightMargin = rightMargin;
                    mView.setLayoutParams(params);
                }
                return mView;
            }
        };
        mTitleBar.addMenu(mAudioViewMenu);

        //邀请群成员
        if (mInviteMemberMenu == null) {
            // The invite menu is created only on the first view creation and kept afterwards; its
            // view is 48 dp wide with a 10 dp right margin, and it opens the presenter's invite
            // flow.
            mInviteMemberMenu = new Menu<ImageView>() {
                @Override
                public ImageView getMenuView() {
                    if (mView == null) {
                        mView = new ImageView(getActivity());
                        mView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                PluginRely.showToast("邀请群成员");
                            }
                        });

                        mView.setImageResource(R.drawable.icon_invite_member);
                        mView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        int width = GroupUtil.dipToPixel(getActivity(), 48);
                        int rightMargin = GroupUtil.dipToPixel(getActivity(), 10);
                        TitleBar.LayoutParams params = new TitleBar.LayoutParams(width, -1);
                        params.rightMargin = rightMargin;
                        mView.setLayoutParams(params);

                        mView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPresenter.gotoInviteMember();
                            }
                        });
                    }
                    return mView;
                }
            };
        }
        // Starts with inviting disabled, which makes the no-member tip button INVISIBLE until the
        // presenter calls bindCanInviteMember again.
        bindCanInviteMember(false);
        bindCanDissolveCircle();
        handleAudioPlayEntry(false);
    }

    /**
     * Requires initTitleBar to have run, because mAudioViewMenu is only created there; true
     * unregisters the cached PlayTrendsView with PluginRely and false registers it.
     */
    public void handleAudioPlayEntry(boolean remove) {
        if (remove) {
            PluginRely.removeViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        } else {
            PluginRely.addViewAudioPlayEntry(mAudioViewMenu.getMenuView());
        }
    }

    public void bindCanDissolveCircle() {
        // Passes the same invite menu to GroupUtil.setTitleBarMenuView as bindCanInviteMember
        // does, but with a flag that needs both manager status and canDissolveCircle.
        GroupUtil.setTitleBarMenuView(mTitleBar, mInviteMemberMenu, mPresenter.isManagerMember && mPresenter.canDissolveCircle());
    }

    public void setLoadingMore(boolean isLoadingMore) {
        mMemberRv.setLoadingMore(isLoadingMore);
    }

    public void setIsNoMoreData(boolean isNoMoreData) {
        mMemberRv.setIsNoMoreData(isNoMoreData);
    }

    public void bindFooterViewState(int loadState) {
        mFooterLoadingView.bindFooterViewState(loadState);
    }

    /**
     * Sends the invite right to one of two places by role: a manager gets the title bar menu flag,
     * and a non-manager gets the tip button. For example, mCanInvite true with isManagerMember
     * false passes false to the menu and makes the button VISIBLE; mCanInvite false always leaves
     * the button INVISIBLE, keeping its space in the layout.
     */
    public void bindCanInviteMember(boolean mCanInvite) {
        GroupUtil.setTitleBarMenuView(mTitleBar, mInviteMemberMenu, mCanInvite && mPresenter.isManagerMember);
        mNoMemberTipBtn.setVisibility((mCanInvite && !mPresenter.isManagerMember) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Uses the same manager-and-can-dissolve test as bindCanDissolveCircle, so the manager title
     * matches the flag that method gives the invite menu.
     */
    public void bindRole() {
        if (mPresenter.isManagerMember && mPresenter.canDissolveCircle()) {
            mTitleBar.setTitle(R.string.circle_more_manager_member);
        } else {
            mTitleBar.setTitle(R.string.tx_group_member);
        }
    }

    public void updateData() {
        mMemberRv.getAdapter().notifyDataSetChanged();
    }

    /**
     * State 0 shows only the list, 2 shows the list together with the no-member tip, and any other
     * value hides both. State 2 becomes 0 before it reaches EmptyViewGroup, so the empty view
     * treats list-with-tip like normal content; the 3 from reFetchData takes the last branch.
     */
    public void bindEmptyView(int emptyState, String tip) {
        if (emptyState == 0) {
            mMemberRv.setVisibility(View.VISIBLE);
            mNoMemberTipView.setVisibility(View.GONE);
        } else if (emptyState == 2) {
            mMemberRv.setVisibility(View.VISIBLE);
            mNoMemberTipView.setVisibility(View.VISIBLE);
            emptyState = 0;
        } else {
            mMemberRv.setVisibility(View.GONE);
            mNoMemberTipView.setVisibility(View.GONE);
        }

        mEmptyViewGroup.bindView(emptyState, tip);
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // Only request code 9004 reloads the member list; any other result is left to the base
        // class.
        if (requestCode == 9004) {
            mPresenter.fetchMemberList(false);
        }
    }

    @Override
    public void reFetchData() {
        // Hides the list and tip and resets the footer to state 0 before asking the presenter for
        // a fresh member list.
        bindEmptyView(3, "");
        bindFooterViewState(0);
        mPresenter.fetchMemberList(false);
    }

    @Override
    public void onClick(View view) {
        // The no-member tip button is the only view that initView registers with this listener,
        // and it opens the same invite flow as the manager's title bar menu.
        if (view == mNoMemberTipBtn) {
            mPresenter.gotoInviteMember();
        }
    }
}
