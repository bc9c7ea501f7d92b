/*
 * A WebView that decides, for each URL it is asked to load, whether to load it here, hand it to
 * the host's page routing through PluginRely, or defer to CustomWebView. In
 * shouldOverrideUrlLoading, special schemes and markers are filtered first. Taps on links and
 * images then either reload the current page, open a new page with a chosen transition mode, or
 * let this view load the URL in place. Other overrides rewrite loaded URLs to HTTPS through
 * ApiUrls, report scroll deltas to an optional callback, and let an injected GroupJavaScriptAction
 * replace the default JavaScript bridge.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.plugin.K12Rely;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.util.ApiUrls;
import com.torbedor.k12.group.util.GroupJavaScriptAction;
import com.torbedor.k12.group.util.GroupUtil;

public class GroupCustomWebView extends CustomWebView {
    private GroupJavaScriptAction javaScriptAction;
    /**
     * Passed to startActivityOrFragmentForResult, and also required before transition modes 12 and
     * 7 can be chosen.
     */
    private boolean needStartNewActivity;
    private OnScrollChangeCallbackListener scrollChangeCallback;
    /**
     * The last URL handed to the routing; while GroupUtil.inQuickWebLoaded() is true, a repeat of
     * the same URL is swallowed.
     */
    private String lastLoadedUrl;

    public GroupCustomWebView(Context context) {
        super(context);
    }

    public GroupCustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setJavaScriptAction(GroupJavaScriptAction javaScriptAction) {
        this.javaScriptAction = javaScriptAction;
    }

    @Override
    protected void initJavaScript() {
        super.initJavaScript();
    }

    public void setNeedStartNewActivity(boolean needStartNewActivity) {
        this.needStartNewActivity = needStartNewActivity;
    }

    public void setOnScrollChangeCallbackListener(OnScrollChangeCallbackListener scrollChangeCallback) {
        this.scrollChangeCallback = scrollChangeCallback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (!(webView instanceof CustomWebView)) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        CustomWebView view = (CustomWebView) webView;
        try {
            // Both spellings of the javascript: prefix are checked because startsWith is
            // case-sensitive; such URLs are swallowed.
            if (url != null && url.startsWith("javascript:")) {
                return true;
            }
            if (url != null && url.startsWith("javaScript:")) {
                return true;
            }
            // These markers are matched on the lowercased url, and any match is handed to
            // CustomWebView without routing.
            if (url != null && url.toLowerCase().startsWith("com.torbedor.read.edu")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            if (url != null && url.toLowerCase().contains("hybrid")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            if (url != null && url.toLowerCase().contains("launch=outside")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        } catch (Exception e) {
            PluginRely.showToast("需要安装浏览器才能打开哦");
            return true;
        }

        if (canExternalAppHandleUrl(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        // Runs only when no external app claims the URL.
        if (url.contains("clearhistory=1")) {
            view.enableChlearHistory();
        }
        WebView.HitTestResult hitTestResult = null;
        // Any Throwable from getHitTestResult is ignored; without a result the method returns
        // false, so the page loads in place.
        try {
            hitTestResult = view.getHitTestResult();
        } catch (Throwable ignored) {
        }
        if (hitTestResult == null) {
            return false;
        }
        int type = hitTestResult.getType();
        // Only link and image taps, plus unknown types, are routed; every other hit type defers to
        // the parent.
        if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE ||
                type == WebView.HitTestResult.UNKNOWN_TYPE ||
                type == WebView.HitTestResult.IMAGE_TYPE ||
                type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // 传入地址为空时取点击处的地址
            String targetUrl = url;
            if (TextUtils.isEmpty(url)) {
                targetUrl = view.getHitTestResult().getExtra();
            }

            if (TextUtils.isEmpty(targetUrl)) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // When isEmptyLoad() is true, the view loads the URL itself instead of routing it.
            if (view.isEmptyLoad()) {
                return false;
            }

            boolean isGobookshelf = targetUrl.contains("tab=gobackbookshelf");    // 是否跳到书架Tab
            if (targetUrl.contains("tab=gobacktopretab")) {
                view.setIsCanGoBack(false);
            }

            if (targetUrl.equals(view.getUrl())) {//与当前地址相同时在本页重新加载
                view.loadUrl(targetUrl);
                return true;
            } else if (!targetUrl.contains("launch=inpage") && !isGobookshelf) {
                Bundle bundle = new Bundle();
                // 转场方式
                int transStyle = 1;
                // For example, zybk/circle/publishWorks with a current activity and
                // needStartNewActivity true gives transStyle 7; a zybk/views/images URL gives 12;
                // anything else stays at 1.
                if (PluginRely.getCurrActivity() != null && needStartNewActivity &&
                        !TextUtils.isEmpty(targetUrl) && targetUrl.contains("zybk/views/images")) {
                    transStyle = 12;
                } else if (PluginRely.getCurrActivity() != null && needStartNewActivity && !TextUtils.isEmpty(targetUrl) &&
                        (targetUrl.contains("zybk/circle/publishWorks") || targetUrl.contains("zybk/circle/publishEntries")
                                || targetUrl.contains("/zybk/group/publish/feed"))) {
                    transStyle = 7;
                }
                bundle.putInt("TransitionMode", transStyle);
                // This stops the same URL from being opened twice in a row while the quick web
                // loading is active.
                if (GroupUtil.inQuickWebLoaded() && GroupUtil.isStrEq(lastLoadedUrl, targetUrl)) {
                    LOG.D("loadUrl inQuickWebLoaded 拦截:", targetUrl);
                    return true;
                }
                lastLoadedUrl = targetUrl;
                // Uses request code 1. If the host accepts the URL the call consumes it; otherwise
                // the URL falls back to CustomWebView.
                if (PluginRely.startActivityOrFragmentForResult(PluginRely.getCurrActivity(), targetUrl, bundle, 1, needStartNewActivity)) {
                    if (K12Rely.getVersionCode() <= 14071053) {
                        // 旧版本宿主需在此设置转场动画
                        if (transStyle == 12) {
                            PluginRely.getCurrActivity().overridePendingTransition(0, 0);
                            return true;
                        } else if (transStyle == 7) {
                            // 自下而上出现
                            int anim = getResources().getIdentifier("push_bottom_in", "anim", getContext().getPackageName());
                            PluginRely.getCurrActivity().overridePendingTransition(anim, 0);
                            return true;
                        }
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } else {
                // An in-page URL, or one with the bookshelf tab marker, loads in this view; for
                // the bookshelf marker the history is cleared first.
                if (isGobookshelf) {// 是否跳到书架Tab
                    view.clearHistory();
                }
                view.resetEmptySkip();
                return false;
            }

        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeCallback != null) {
            // Sends deltas, not positions; scrolling from t 100 to t 130 reports dy 30.
            scrollChangeCallback.onScrollChanged(l - oldl, t - oldt);
        }
    }

    @Override
    public JavascriptAction getJavascriptAction() {
        // The injected action wins over the parent's default; passing null to the setter brings
        // the default back.
        return javaScriptAction == null ? super.getJavascriptAction() : javaScriptAction;
    }

    @Override
    public void loadUrl(String url) {
        // The URL is rewritten before both super and the log, so both see the HTTPS form.
        url = ApiUrls.http2Https(url);
        super.loadUrl(url);
        LOG.D("loadUrl:", url);
    }

    public interface OnScrollChangeCallbackListener {
        void onScrollChanged(int dx, int dy);
    }

}
