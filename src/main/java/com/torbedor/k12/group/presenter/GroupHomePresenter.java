/*
 * Drives the group home tab. On each resume it redraws the coin balance and message red point,
 * reloads the page when needed, registers an account change listener and logs an exposure event.
 * Hosts below set version thresholds keep older behaviour: coins are loaded on resume through
 * CoinCountCallback into saveCoinCount, and a status bar background is cleared through
 * UpdateStatusBarTask. saveCoinCount stores the value and sends message 930001, which
 * handleMessage turns into a coin redraw.
 */
package com.torbedor.k12.group.presenter;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.mine.UserCoinFetcher;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.MineRely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.k12.group.fragment.GroupHomeFragment;
import com.torbedor.k12.group.request.CircleApi;
import com.torbedor.k12.group.request.CoinInfoLoader;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.util.GroupUtil;

public final class GroupHomePresenter extends FragmentPresenter<GroupHomeFragment> {
    /**
     * The URL that last triggered a page refresh; it stays null until the first
     * reloadPageIfUrlChange.
     */
    public String lastUrl;
    /**
     * Uptime at creation, used to detect a page that has stayed open for more than two hours.
     */
    public long startTime;
    /**
     * Set once clearStatusBarBackground has cleared a view, to stop the tree walk;
     * UpdateStatusBarTask resets it afterwards.
     */
    boolean backgroundCleared = false;

    private EventMapData pageEvent;
    /**
     * Added in onResume and removed in onPause, so account changes are only handled while the tab
     * is resumed.
     */
    private IAccountChangeCallback accountCallback = new AccountChangeListener2(this);

    public GroupHomePresenter(GroupHomeFragment view) {
        super(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = SystemClock.uptimeMillis();

        pageEvent = new EventMapData();
        pageEvent.page_type = "group_tab";
        pageEvent.page_name = "家族tab页";
        pageEvent.cli_res_type = "expose";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Newer hosts do not load coins here, but the coin display is still redrawn below.
        if (K12Rely.getVersionCode() < 14070753) {
            // 旧版本由此处加载币余额
            loadCoinCount(false);
        }

        getView().updateCoinCount();
        // 旧版本需清除遮挡状态栏位置的背景
        if (K12Rely.getVersionCode() < 14070353 &&
                PluginRely.isTransparentStatusBarAble(getView().getActivity())) {
            getView().getHandler().post(new UpdateStatusBarTask(this));
        }
        // The flag is consumed here and reset, so only the first resume after an activity result
        // passes true.
        CircleApi.requestNewMsgNum(getView().isFromActivityResult);
        getView().isFromActivityResult = false;
        getView().updateRedPoint();
        reloadPageIfUrlChange();
        MineRely.addGlobalAccountChangeCallback(accountCallback);

        GroupUtil.showEvent(pageEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        MineRely.removeGlobalAccountChangeCallback(accountCallback);
    }

    public void reloadPageIfUrlChange() {
        String nowUrl = PluginRely.appendURLParam(ApiUrls.FAMILY_URL);
        // 没有加载过url、账号变化或页面停留过久时刷新
        if ((lastUrl == null)
                || GroupUtil.isAccountChange(lastUrl, nowUrl)
                || (SystemClock.uptimeMillis() - startTime > 7200000L
                && getView().isPageTop()
                && -1 != PluginRely.getNetTypeImmediately())) {
            // Example: on the first call lastUrl is null, so the page refreshes. After that, a
            // refresh needs an account change between the two URLs, or more than 7,200,000 ms (two
            // hours) since creation while the page is at the top and the network type is not -1.
            lastUrl = nowUrl;
            getView().refreshData();
        }
    }

    /**
     * 较新版本改用新接口获取币余额
     */
    public void loadCoinCount(boolean isChangeAccount) {
        if (K12Rely.getVersionCode() < 14070753) {
            CoinInfoLoader.loadUserCoinInfo(isChangeAccount, new CoinCountCallback(this));
        } else {
            UserCoinFetcher.fetch(isChangeAccount);
        }
    }

    /**
     * Negative counts and logged-out states are ignored; a stored count sends message 930001 so
     * that handleMessage redraws the balance.
     */
    public void saveCoinCount(int count) {
        if (!PluginRely.isLoginSuccess() || count < 0) {
            return;
        }
        SPHelperTemp.getInstance().setInt("userCoin", count);
        PluginRely.sendMessage(930001, null);
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean handled = false;
        switch (message.what) {
            case 910030:
                if (isViewAttached()) {
                    getView().onSmoothScrollToTop();
                }
                handled = true;
                break;

            case 930001:
                if (isViewAttached()) {
                    getView().updateCoinCount();
                }
                handled = true;
                break;
            // 910031 is not marked handled, so super.handleMessage also receives it.
            case 910031:
                if (isViewAttached()) {
                    getView().updateRedPoint();
                }
                break;
        }

        return handled || super.handleMessage(message);
    }

    // 清除高度与状态栏相同的TextView的背景
    final void clearStatusBarBackground(View view) {
        if (backgroundCleared) {
            return;
        }

        // Searches depth-first, children from last to first, for a TextView whose layout height
        // equals the status bar height. For example, a 72 px bar matches only a 72 px tall
        // TextView. The first match loses its background, and the flag ends the walk.
        if (view instanceof TextView
                && view.getLayoutParams() != null
                && view.getLayoutParams().height == PluginRely.getStatusBarHeight()) {
            view.setBackgroundDrawable(null);
            backgroundCleared = true;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                if (backgroundCleared) {
                    break;
                }
                clearStatusBarBackground(viewGroup.getChildAt(i));
            }
        }
    }

    /**
     * 进入消息列表(保存时间戳)
     */
    public void toWebGroupMessageList() {
        GroupUtil.doWithCheckLogin(getView().getActivity(), new MessageEntranceClickTask(this));
    }

    /**
     * 进入积分商城
     */
    public void gotoScoreHome() {
        ScoreHomeOpenTask runnable = new ScoreHomeOpenTask(this);
        GroupUtil.doWithCheckLogin(getView().getActivity(), runnable);
    }
}
