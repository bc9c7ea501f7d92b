/*
 * Shows the user's submitted works, with a title-bar draft button, a tap-only search box and a
 * publish button that fades with scrolling. It reloads page 1 through the presenter on first view
 * creation, after a real account switch, on empty-view retry, and when request codes 9013–9015
 * come back with RESULT_OK. List scrolling posts handler messages 930002 (show) and 930003 (hide),
 * which handleMessage turns into startPublishBtnAnim calls. mCurrentPublishAnimValue keeps the
 * last animated alpha between calls. onDestroy unregisters the global account callback and the
 * scroll listener, and drops pending handler messages.
 */
package com.torbedor.k12.group.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.plugin.MineRely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.presenter.GroupWorksManagerPresenter;
import com.torbedor.k12.group.ui.widget.EmptyView;
import com.torbedor.k12.group.ui.widget.SuperRecycleView;
import com.torbedor.k12.group.util.GroupUtil;

public class GroupWorksManagerFragment extends GroupWorksManagerBaseFragment implements View.OnClickListener {

    private IAccountChangeCallback mAccountChangeCallback;
    TextView mBtnDraft;
    private ObjectAnimator mPublishAnimator;
    /**
     * This is the last alpha written by the animator's update listener, from 0 to 1. The
     * idle-scroll branch delays the show message by 1000 ms only when it is exactly 0.
     */
    float mCurrentPublishAnimValue = 1;// 默认1，发布按钮完全显示

    public GroupWorksManagerFragment() {
        setPresenter(new GroupWorksManagerPresenter(this));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 930002 is posted when scrolling stops and fades the button in. 930003 is posted when
            // a drag starts and fades it out. Either way the message is still passed to super.
            case 930002:
                startPublishBtnAnim(true);

                break;
            case 930003:
                startPublishBtnAnim(false);

                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountChangeCallback = new IAccountChangeCallback() {
            @Override
            public boolean onBeforeAccountChange(String oldAccount, String newAccount) {
                return false;
            }

            @Override
            public boolean onAfterAccountChange(String oldAccount, String newAccount) {
                // An empty new account, or one equal to the old account, leads to no reload.
                if (TextUtils.isEmpty(newAccount) || GroupUtil.strEquals(oldAccount, newAccount)) {
                    return true;
                }
                // The callback is registered globally, so it reloads only while the presenter
                // still has this view attached.
                if (mPresenter != null && mPresenter.isViewAttached()) {
                    showLoading();
                    mPresenter.loadData(1);
                }
                return false;
            }
        };
        MineRely.addGlobalAccountChangeCallback(mAccountChangeCallback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the first creation loads data and reports the page exposure. A restored instance
        // skips both.
        if (savedInstanceState == null) {
            showLoading();
            mPresenter.loadData(1);
            eventPageShow();
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTitle("投稿管理");
        // 右侧加到草稿按钮
        mTitleBar.addMenu(new Menu<TextView>() {
            int marginRight = PluginRely.getAppContext().getResources()
                                  .getDimensionPixelOffset(R.dimen.item_padding_left_right);

            public int getRightMargin() {
                return marginRight;
            }

            @Override
            public TextView getMenuView() {
                // Each call builds a new TextView and stores it in both mBtnDraft and the menu's
                // mView. onClick can then recognise the draft button by identity.
                mBtnDraft = new TextView(getActivity());
                mView = mBtnDraft;
                int bt_width = GroupUtil.dipToPixel(getActivity(), 50);
                mBtnDraft.setLayoutParams(new ViewGroup.LayoutParams(bt_width, ViewGroup.LayoutParams.MATCH_PARENT));
                mBtnDraft.setGravity(Gravity.CENTER);
                mBtnDraft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mBtnDraft.setText(R.string.tip_works_draft);
                mBtnDraft.setTextColor(getResources().getColor(R.color.color_ff08AAE6));
                mBtnDraft.setOnClickListener(GroupWorksManagerFragment.this);
                return mView;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MineRely.removeGlobalAccountChangeCallback(mAccountChangeCallback);
        if (mRecycleView != null) {
            // 移除滑动监听
            mRecycleView.setCustomScrollListener(null);
        }
        // 清除 handler 中所有的消息
        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    protected void initView() {
        super.initView();
        // 设置滑动监听处理，控制发布按钮的显隐
        mRecycleView.setCustomScrollListener(new SuperRecycleView.CustomScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Both message types are cleared first so that only the latest scroll
                        // state takes effect. Example: a drag hides the button to alpha 0, so when
                        // scrolling stops the show message waits 1000 ms. A new drag within that
                        // second removes it before it runs.
                        getHandler().removeMessages(930002);
                        getHandler().removeMessages(930003);
                        getHandler().sendEmptyMessageDelayed(930002, mCurrentPublishAnimValue == 0 ? 1000L : 0);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        getHandler().removeMessages(930002);
                        getHandler().removeMessages(930003);
                        // Hiding starts at once when a drag begins, with no delay.
                        getHandler().sendEmptyMessage(930003);
                        break;
                    default:
                        break;
                }
            }
        });
        // 空界面重新加载监听
        mEmptyView.setOnViewClickListener(new EmptyView.OnViewClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                mPresenter.loadData(1);
            }
        });
        // 隐藏搜索按钮，搜索框不可输入，只响应点击
        mSearchBtn.setVisibility(View.GONE);
        // With no key listener and no focus, the box only takes clicks, and onClick sends those to
        // gotoSearch.
        mSearchEditText.setKeyListener(null);
        mSearchEditText.setFocusable(false);
        mSearchEditText.setFocusableInTouchMode(false);
        mSearchEditText.setOnClickListener(this);

        // 添加按钮设置点击事件
        mBtnPublish.setOnClickListener(this);
        mBtnTypeText.setOnClickListener(this);
        mBtnTypeImage.setOnClickListener(this);
        mShadowPublish.setOnClickListener(this);
    }

    @Override
    public void setSwipeLayoutRefreshing(boolean isRefresh) {
        // setRefreshing is called only when the requested state differs from the current one.
        if (mSwipeLayout != null) {
            if (isRefresh) {
                if (!mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(true);
                }
            } else if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }
        }
    }

    /**
     * 发布按钮显示动画
     */
    private void startPublishBtnAnim(boolean show) {
        // 先判断是否有动画正在处理
        // 计算向哪个方向运动，需要动画
        float endValue = show ? 1 : 0;
        // When an animation is running, it is cancelled and setupStartValues takes the button's
        // current alpha as the new start. It then runs to the new end with its previous duration,
        // so a reversal continues from mid-fade.
        if (mPublishAnimator != null && mPublishAnimator.isRunning()) {
            // 取消动画
            mPublishAnimator.cancel();
            mPublishAnimator.setupStartValues();
            mPublishAnimator.setFloatValues(endValue);
        } else {
            // Showing from a fully shown state restarts at 0, and hiding from a fully hidden state
            // restarts at 1. Otherwise the fade resumes from the last recorded alpha.
            float startValue = 0;
            if (show) {
                startValue = mCurrentPublishAnimValue == 1 ? 0 : mCurrentPublishAnimValue;
            } else {
                startValue = mCurrentPublishAnimValue == 0 ? 1 : mCurrentPublishAnimValue;
            }
            // The duration is 300 ms per full unit of alpha. For example, hiding from 0.4 gives |0
            // − 0.4| × 300 = 120 ms.
            int duration = (int) (Math.abs(endValue - startValue) * 300);
            // startValue is passed to the animator only when it is first created. Later runs set
            // only the end value, so ObjectAnimator starts from the button's current alpha and
            // startValue then only sets the duration.
            if (mPublishAnimator == null) {
                mPublishAnimator = ObjectAnimator.ofFloat(mBtnPublish, "alpha", startValue, endValue);
            } else {
                mPublishAnimator.setFloatValues(endValue);
            }
            // The listener is replaced on each call so that only one listener writes
            // mCurrentPublishAnimValue.
            mPublishAnimator.removeAllUpdateListeners();
            mPublishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mCurrentPublishAnimValue = Float.parseFloat("" + animation.getAnimatedValue());
                }
            });
            mPublishAnimator.setDuration(duration);
        }
        mPublishAnimator.start();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly are ignored. Any view that is neither the draft button nor
        // the search box, such as the publish button, type buttons or shadow, goes to
        // onPublishClick.
        if (!PluginRely.inQuickClick()) {
            if (v == mBtnDraft) {
                mPresenter.gotoWorksDraft();
            } else if (v == mSearchEditText) {
                mPresenter.gotoSearch();
            } else {
                onPublishClick(v);
            }
        }
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any of these three request codes reloads page 1, but only on RESULT_OK. Other
            // results leave the list as it is.
            case 9013:
            case 9014:
            case 9015:
                if (resultCode == Activity.RESULT_OK) {
                    showLoading();
                    mPresenter.loadData(1);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 投稿管理页面显示事件上报
     */
    public void eventPageShow() {
        // This exposure event is sent from onViewCreated only when there is no saved state.
        EventMapData mapData = new EventMapData();
        mapData.page_name = "投稿管理";
        mapData.page_key = "contribute_manage_page";
        mapData.cli_res_name = "页面曝光";
        mapData.cli_res_type = "expose";
        GroupUtil.showEvent(mapData);
    }
}
