/* Stand-in for the host app's CustomWebView: an android WebView whose client and chrome client report
 * page events to an OnWebViewEventListener (see there for the codes), with the small set of helpers the
 * plug-in uses (history, back, cache mode, images). */
package com.torbedor.iReader.online.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.view.AbsDownloadWebView;

public class CustomWebView extends AbsDownloadWebView {
    public static final int EVENT_ERROR = 0;
    public static final int EVENT_PAGE_STARTED = 1;
    public static final int EVENT_PAGE_FINISHED = 3;
    public static final int EVENT_TITLE = 4;
    public static final int EVENT_LOADED_OK = 6;
    public static final int EVENT_PROGRESS = 7;

    /** Name under which getJavascriptAction() is given to pages. */
    public static final String JS_NAME = "TorbeDorJS";

    private OnWebViewEventListener mListener;
    private JavascriptAction mJavascriptAction;
    private String mUrl;
    private boolean mClearHistory;
    private boolean mCanGoBack = true;
    private boolean mEmptyLoad = true;
    private boolean mError;
    private boolean mNeedShowProgress = true;
    private boolean mInDialog;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets up settings, the script interface and the clients; events go to listener. */
    public void init(OnWebViewEventListener listener) {
        mListener = listener;
        WebSettings s = getSettings();
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        initJavaScript();
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return CustomWebView.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return CustomWebView.this.shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mError = false;
                fire(EVENT_PAGE_STARTED, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mEmptyLoad = false;
                if (mClearHistory) {
                    mClearHistory = false;
                    clearHistory();
                }
                fire(EVENT_PAGE_FINISHED, url);
                if (!mError) {
                    fire(EVENT_LOADED_OK, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mError = true;
                fire(EVENT_ERROR, description);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request == null || request.isForMainFrame()) {
                    mError = true;
                    fire(EVENT_ERROR, error == null ? null : String.valueOf(error.getDescription()));
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                fire(EVENT_TITLE, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                fire(EVENT_PROGRESS, Integer.valueOf(newProgress));
            }
        });
    }

    /** Reports an event to the listener given to init. */
    protected void fire(int event, Object arg) {
        if (mListener != null) {
            mListener.onWebViewEvent(this, event, arg);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void initJavaScript() {
        getSettings().setJavaScriptEnabled(true);
        JavascriptAction action = getJavascriptAction();
        if (action != null) {
            addJavascriptInterface(action, JS_NAME);
        }
    }

    public JavascriptAction getJavascriptAction() {
        if (mJavascriptAction == null) {
            mJavascriptAction = new JavascriptAction((AbsDownloadWebView) this);
        }
        return mJavascriptAction;
    }

    /** http(s) pages load here; a URL another app would open is recorded (PluginRely.openedUrls) and taken. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && canExternalAppHandleUrl(url)) {
            PluginRely.openedUrls.add(url);
            PluginRely.openedArgs.add(null);
            return true;
        }
        return false;
    }

    /** True for a URL whose scheme is not http, https, about, data, file or javascript. */
    public boolean canExternalAppHandleUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase();
        return !(scheme.equals("http") || scheme.equals("https") || scheme.equals("about") || scheme.equals("data")
                || scheme.equals("file") || scheme.equals("javascript"));
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            mUrl = url;
        }
        super.loadUrl(url);
    }

    public String getmUrl() {
        return mUrl;
    }

    /** Clears the history once the next page has finished. */
    public void enableChlearHistory() {
        mClearHistory = true;
    }

    /** True until the first page has finished (or again after resetEmptySkip). */
    public boolean isEmptyLoad() {
        return mEmptyLoad;
    }

    public void resetEmptySkip() {
        mEmptyLoad = true;
    }

    public void setIsCanGoBack(boolean canGoBack) {
        mCanGoBack = canGoBack;
    }

    public boolean isRemoveCurrPage() {
        return false;
    }

    /** Goes back in the page history if allowed and possible. */
    public boolean back() {
        if (mCanGoBack && canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void setShowImage(boolean show) {
        getSettings().setLoadsImagesAutomatically(show);
        getSettings().setBlockNetworkImage(!show);
    }

    public void setCacheMode(int mode) {
        getSettings().setCacheMode(mode);
    }

    public void setmIsNeedShowProgress(boolean need) {
        mNeedShowProgress = need;
    }

    public boolean isNeedShowProgress() {
        return mNeedShowProgress;
    }

    public void setInDialog(boolean inDialog) {
        mInDialog = inDialog;
    }

    public boolean isInDialog() {
        return mInDialog;
    }

    public void smoothScrollToTop() {
        scrollTo(getScrollX(), 0);
    }
}
