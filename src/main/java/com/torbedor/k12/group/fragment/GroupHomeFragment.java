/*
 * Shows a web page in a pull-to-refresh web view as the group home screen, under a native title
 * bar that fades from transparent to white as the page scrolls. onCreateView builds that bar only
 * on hosts below a fixed version code and wires its avatar, message and coin entries to the
 * presenter. It then installs the JavaScript bridge through initWebView. Scroll callbacks drive
 * both the bar's alpha and the optional FloatView's rest timer. refreshData reloads the
 * presenter's last URL and raises a flag that the web-view event listener consumes to clear
 * history on the next page start or finish.
 */
package com.torbedor.k12.group.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.online.ui.OnWebViewEventListener;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.widget.AvaterRelativeLayout;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.model.bean.K12EventMapData;
import com.torbedor.k12.group.presenter.GroupHomePresenter;
import com.torbedor.k12.group.ui.widget.GroupCustomWebView;
import com.torbedor.k12.group.ui.widget.GroupProgressWebView;
import com.torbedor.k12.group.util.GroupJavaScriptAction;
import com.torbedor.k12.group.util.GroupUtil;

public class GroupHomeFragment extends BaseFragment<GroupHomePresenter> {
    GroupProgressWebView mContentView;
    GroupCustomWebView mWebView;
    private TextView mScoreView;

    private View mMessageRedPoint;

    private View mTopShadowView;

    private View mStatusPlaceholderView;

    private RelativeLayout mRootView;

    private RelativeLayout mTitleBar;

    private View mMessageMenu;

    /**
     * Set false on event 0 and true on event 3 by the web-view listener; nothing in this class
     * reads it.
     */
    public boolean mLoadDataSucessed;

    /**
     * Becomes true on every onActivityResult call, whatever the request code, and is not reset
     * anywhere in this class.
     */
    public boolean isFromActivityResult;

    /**
     * Built lazily on the first scroll and then reused, so removeCallbacks can cancel the instance
     * that was posted earlier.
     */
    Runnable mFloatRunnable;
    /** A floating entry that rests while the page scrolls; the host may set one, this plug-in sets none. */
    interface FloatView {
        void setScrolling(boolean scrolling);
        long getLeftTime();
    }
    FloatView mFloatView;

    /**
     * Argument key for pull-to-refresh; when the key or the whole bundle is absent, pulling stays
     * enabled.
     */
    public static final String IS_ENABLPULL = "isEnablePull";

    public AvaterRelativeLayout mAvaterRelativeLayout;

    /***
     * 距离顶部滑动自定义距离
     */
    int mTopAlphaDistance = GroupUtil.dipToPixel2(PluginRely.getAppContext(), 100);

    public GroupHomeFragment() {
        // The presenter is bound in the constructor, so mPresenter is ready before onCreateView's
        // click handlers use it.
        setPresenter(new GroupHomePresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GroupUtil.clearWindowFlagSecure(getActivity().getWindow());
        boolean isEnablePull = true;
        Bundle bd = getArguments();
        if (bd != null) {
            isEnablePull = bd.getBoolean(IS_ENABLPULL, true);
        }
        mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_class_home, null, false);
        mTitleBar = (RelativeLayout) mRootView.findViewById(R.id.public_title);
        mTopShadowView = mRootView.findViewById(R.id.top_shadow);
        mStatusPlaceholderView = mRootView.findViewById(R.id.view_status_placeholder);
        // At or above this host version code the native bar and its shadow are hidden, and no
        // avatar, message or coin view is created, which leaves mScoreView and mMessageRedPoint
        // null.
        if (GroupUtil.getPkgVersionCode() >= 14080453) {//主app开始隐藏头部展示
            mTitleBar.setVisibility(View.GONE);
            mTopShadowView.setVisibility(View.GONE);
        } else {
            mTitleBar.setVisibility(View.VISIBLE);
            mTitleBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches are consumed only once the page has scrolled past mTopAlphaDistance
                    // and the bar is opaque; while it is still fading in, returning false lets
                    // them fall through to the views beneath.
                    return mWebView.getScrollY() > mTopAlphaDistance;
                }
            });

            mTopShadowView.setVisibility(View.VISIBLE);

            mMessageMenu = mTitleBar.findViewById(R.id.group_message_menu);
            mMessageRedPoint = mTitleBar.findViewById(R.id.head_red_point);
            mMessageMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!GroupUtil.inQuickClick()) {
                        mPresenter.toWebGroupMessageList();
                    }
                }
            });
            mAvaterRelativeLayout = GroupUtil.generateAvatarView(getActivity(), mTitleBar);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAvaterRelativeLayout.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // The avatar's width also makes the message button square and offsets the coin label.
            int size = mAvaterRelativeLayout.getLayoutParams().width;
            mMessageMenu.getLayoutParams().width = size;
            mMessageMenu.getLayoutParams().height = size;
            mMessageMenu.setLayoutParams(mMessageMenu.getLayoutParams());

            // 金币乐园
            mScoreView = new TextView(getActivity());
            mScoreView.setTextSize(GroupUtil.isTabletDevice() ? 15 : 12);
            mScoreView.setTextColor(getResources().getColor(R.color.item_h2_text_color));
            mScoreView.setGravity(Gravity.CENTER);
            mScoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.gotoScoreHome();
                }
            });
            int marginPx = GroupUtil.isTabletDevice() ? GroupUtil.dipToPixel(getActivity(), 13) : GroupUtil.dipToPixel(getActivity(), 10);
            int iconMarginPx = getResources().getDimensionPixelSize(R.dimen.bookshelf_titlebar_icon_margin);
            // On a phone marginPx is 10dp, giving 25dp of left padding and 10dp of right padding.
            mScoreView.setPadding((int) (marginPx * 2.5f), 0, marginPx, 0);
            mScoreView.setLines(1);
            mScoreView.setSingleLine(true);
            int mScoreViewHeight = GroupUtil.isTabletDevice() ? GroupUtil.dipToPixel(getActivity(), 30) : GroupUtil.dipToPixel(getActivity(), 24);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mScoreViewHeight);
            llp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            llp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // The margin starts the label under the avatar, marginPx short of its right edge, and
            // the wide left padding keeps the text clear; bringToFront below draws the avatar over
            // the overlap.
            llp.leftMargin = iconMarginPx + size - marginPx;
            mTitleBar.addView(mScoreView, llp);
            mScoreView.setBackgroundDrawable(GroupUtil.getShapeDrawable(-2131364363, Color.TRANSPARENT, 0, new float[]{0, 0, mScoreViewHeight / 2, mScoreViewHeight / 2, mScoreViewHeight / 2, mScoreViewHeight / 2, 0, 0,}));
            mAvaterRelativeLayout.bringToFront();

            mAvaterRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!GroupUtil.inQuickClick()) {
                        String url = GroupUtil.makePluginUrl("pluginwebdiff_k12mine") + "/MineFragment";
                        PluginRely.startActivityOrFragmentForResult(getActivity(), url, null, -1, true);

                        // Besides opening the personal page, the click reports an analytics event
                        // with fixed page and resource keys.
                        K12EventMapData eventMapData = new K12EventMapData();
                        eventMapData.page_key = "word_personal_center";
                        eventMapData.page_name = "世界-个人中心的点击";
                        eventMapData.page_source = "app";
                        eventMapData.cli_res_name = "点击个人中心";
                        eventMapData.cli_res_type = "click_personal_center";
                        GroupUtil.clickEvent(eventMapData);
                    }
                }
            });
        }
        // The bar starts fully transparent, matching a page at scroll position zero.
        setTitleBarColor(0x00);
        mContentView = (GroupProgressWebView) mRootView.findViewById(R.id.home_web_view);
        mWebView = mContentView.getWebView();
        initWebView();
        mWebView.setNeedStartNewActivity(true);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so the web view's own long-press
                // handling does not run.
                return true;
            }
        });
        mWebView.setmIsNeedShowProgress(false);
        mWebView.setOnScrollChangeCallbackListener(new GroupCustomWebView.OnScrollChangeCallbackListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                // Alpha grows linearly with scroll and is capped at 0xFF. With a 300 px distance,
                // scrollY 150 gives 150*255/300 = 127, and scrollY 500 is clamped to 300, giving
                // 255.
                setTitleBarColor(Color.argb(Math.min(mWebView.getScrollY(), mTopAlphaDistance) * 0xFF / mTopAlphaDistance, 0xFF, 0xFF, 0xFF));
                if (mFloatView != null) {
                    mFloatView.setScrolling(true);
                    if (mFloatRunnable == null) {
                        mFloatRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (mFloatView != null) {
                                    mFloatView.setScrolling(false);
                                }
                            }
                        };
                    }
                    // Cancelling and reposting on each scroll event keeps a single pending
                    // callback, so setScrolling(false) fires only after scrolling has paused for
                    // getLeftTime milliseconds.
                    mWebView.removeCallbacks(mFloatRunnable);
                    mWebView.postDelayed(mFloatRunnable, mFloatView.getLeftTime());
                }
            }
        });
        mContentView.setWebListener(mWebViewEventListener);

        if (getIsImmersive()) {
            // In immersive mode the placeholder takes the status-bar height, and the refresh
            // spinner's resting position moves down by the same amount.
            mStatusPlaceholderView.getLayoutParams().height = PluginRely.getStatusBarHeight();
            mContentView.setProgressViewEndTarget(false, mContentView.getProgressViewEndOffset() + PluginRely.getStatusBarHeight());
        }
        if (!isEnablePull) {
            mContentView.disablePullToRefresh();
        }
        mContentView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mContentView.shouldShowProgressBar = true;
                String originalUrl = mContentView.getWebView().getOriginalUrl();
                // With no original URL the refresh goes no further.
                if (!TextUtils.isEmpty(originalUrl)) {
                    mContentView.getWebView().stopLoading();
                    // For that local page, reload is used instead of loading its URL; any other
                    // page is loaded again from its original URL.
                    if (originalUrl.contains("data:text/html,chromewebdata")) {//网络连接失败情况下的webview本地Url
                        mContentView.getWebView().reload();
                    } else {
                        mContentView.getWebView().loadUrl(originalUrl);
                    }
                }
            }
        });

        return mRootView;
    }

    /**
     * Requires a "url" argument and closes the fragment without one. Page scripts reach the bridge
     * under the name "TorbeDorJS".
     */
    private void initWebView() {
        if (getArguments() != null && getArguments().containsKey("url")) {
            GroupJavaScriptAction action = null;
            // At or above this host version code, the cast makes the compiler pick the constructor
            // overload taking a plain WebView; below it, the GroupCustomWebView overload is used.
            if (K12Rely.getVersionCode() >= 13010053) {
                action = new GroupJavaScriptAction((WebView) mWebView);
            } else {
                action = new GroupJavaScriptAction(mWebView);
            }
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            mWebView.addJavascriptInterface(action, "TorbeDorJS");
            // The same action is exposed to page scripts and also handed to the web view itself.
            mWebView.setJavaScriptAction(action);
        } else {
            finish();
        }
    }

    /**
     * Used on scroll and on reset. Any exception is logged rather than thrown.
     */
    final void setTitleBarColor(int color) {
        try {
            // The 0–255 alpha maps to 0–1 opacity, so 0x00 hides the shadow and 0xFF shows it
            // fully.
            mTopShadowView.setAlpha(Color.alpha(color) / ((float) 0xff));
            mTitleBar.setBackgroundColor(color);
            mStatusPlaceholderView.setBackgroundColor(color);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /***
     * 下次页面开始或加载完成时是否清除webview的历史记录
     */
    boolean mNeedClearHistory;

    public void refreshData() {
        // The flag makes the listener clear back history at the next page start or finish, so Back
        // does not return to pages from before the refresh.
        mNeedClearHistory = true;
        setTitleBarColor(0x00);
        mContentView.getWebView().resetEmptySkip();
        mContentView.getWebView().stopLoading();
        mContentView.loadUrl(mPresenter.lastUrl);
        // startTime takes the uptime clock, which excludes deep sleep, at the moment the reload is
        // issued.
        mPresenter.startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        K12Rely.removeAvaterView(mAvaterRelativeLayout);
    }

    public boolean canRecyle() {
        return false;
    }

    @Override
    public void onSmoothScrollToTop() {
        super.onSmoothScrollToTop();
        // A tap when the page is already at the top reloads it; otherwise the tap only scrolls the
        // page up.
        if (isPageTop()) {
            refreshData();
        } else {
            mWebView.smoothScrollToTop();
        }
    }

    /***
     * Webview的监听
     */
    private OnWebViewEventListener mWebViewEventListener = new OnWebViewEventListener() {
        @Override
        public void onWebViewEvent(CustomWebView webView, int command, Object p) {
            switch (command) {
                // Whichever of events 0 and 3 comes first after refreshData consumes the flag, so
                // history is cleared once per refresh; exceptions from clearHistory are dropped.
                case 0:
                    mLoadDataSucessed = false;
                    if (mNeedClearHistory) {
                        mNeedClearHistory = false;
                        try {
                            mWebView.clearHistory();
                        } catch (Throwable e) {
                        }
                    }
                    break;
                case 3:
                    mLoadDataSucessed = true;
                    if (mNeedClearHistory) {
                        mNeedClearHistory = false;
                        try {
                            mWebView.clearHistory();
                        } catch (Throwable e) {
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            isFromActivityResult = true;
            switch (requestCode) {
                // Only this request code reloads the coin count; the flag above is set for any
                // code.
                case 8473:
                    mPresenter.loadCoinCount(true);
                    break;
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /***
     * 当前的Webview是否滚动到最顶部
     */
    public boolean isPageTop() {
        return mWebView.getScrollY() == 0;
    }

    public void updateCoinCount() {
        // The label is null when the native bar is hidden, and then the call does nothing.
        if (mScoreView != null) {
            int count = GroupUtil.getUserCoin();
            // Logged in with 120 coins, the label shows "120金币 > "; when logged out or the count
            // is negative, it shows the fixed label.
            if (PluginRely.isLoginSuccess() && count >= 0) {
                mScoreView.setText(String.format("%d金币 > ", count));
            } else {
                mScoreView.setText("金币乐园");
            }
        }
    }

    public void updateRedPoint() {
        if (mMessageRedPoint != null) {
            // INVISIBLE rather than GONE keeps the dot's space, so the bar's layout doesn't shift.
            mMessageRedPoint.setVisibility(GroupUtil.isShowMsgRedPoint() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
