/*
 * Wraps a GroupCustomWebView in a pull-to-refresh layout and drives the refresh spinner and an
 * error page from the web view's numbered events. initWebView creates and configures the web view
 * and passes this object to its init. onWebViewEvent then starts or stops the spinner, shows the
 * error page or schedules its removal, and forwards every event to an optional external listener.
 * The spinner is stopped through one shared runnable, and the error page is inflated once and
 * reattached on later failures.
 */
package com.torbedor.k12.group.ui.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.extend.swipeRefreshLayout.NumbSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.online.ui.OnWebViewEventListener;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.k12.group.R;
import com.torbedor.k12.group.listener.ImageLoadListener;
import com.torbedor.k12.group.util.GroupUtil;

public class GroupProgressWebView extends NumbSwipeRefreshLayout implements OnWebViewEventListener, OnThemeChangedListener {

	private Context context;

	/**
	 * Gates starting the spinner on events 1 and 8; initWebView and a successful goBack set it to
	 * true.
	 */
	public boolean shouldShowProgressBar;
	private OnWebViewEventListener webListener;
	private ImageLoadListener webPageLoadFinishListener;
	
	//停止下拉刷新动画
	class StopRefreshRunnable implements Runnable {
		@Override
		public void run() {
			// The check skips setRefreshing(false) when the spinner has already stopped, since
			// this runs after a post or a 500 ms delay.
			if (isRefreshing()) {
				setRefreshing(false);
			}
		}
	}
	
	/**
	 * One instance is shared by every stop request, so posting it several times only stops the
	 * spinner once.
	 */
	private Runnable stopRefreshRunnable = new StopRefreshRunnable();
	
	/**
	 * Detaches the error page; event 6 schedules this after 200 ms, and showErrorPage cancels any
	 * pending run so a newly shown page is not removed.
	 */
	private Runnable delayedHideRunnable = new Runnable() {
		@Override
		public void run() {
			removeView(errorPage);
		}
	};

	protected GroupCustomWebView webView;

	protected View errorPage = null;
	
	public GroupProgressWebView(Context context) {
		super(context);
		this.context = context;
		initWebView();
	}

	public GroupProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWebView();
	}
	
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
	    // Caps the superclass's drawing index at the last child, so an index past the end is never
	    // returned.
	    return Math.min(super.getChildDrawingOrder(childCount, i), childCount - 1);
	}
	
	private void initWebView() {
		setColorSchemeResources(R.color.color_common_text_accent);
		try
		{
			webView = new GroupCustomWebView(context);
		} catch (Throwable e) {
			webView = new GroupCustomWebView(context);
		}
		
        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(webView, webViewParams);
        shouldShowProgressBar = true;
        setSwipeableChildren(webView);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setShowImage(true);

        // setMixedContentMode exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT >= 21) { //sdk >= Android 5.0
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setBlockNetworkImage(false);
        webView.init(this);
        
	}
	
	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		// The error page is measured with this view's own specs and laid out over the full
		// measured bounds here.
		if (errorPage != null) {
			errorPage.measure(widthSpec, heightSpec);
			errorPage.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		}
	}

	public boolean goBack() {
		// Returns true when the back press was consumed: a running spinner is stopped first;
		// otherwise the web view goes back unless isRemoveCurrPage is set. False lets the caller
		// handle the press.
		if (isRefreshing()) {
			setRefreshing(false);
		} else if (!webView.isRemoveCurrPage() && webView.back()) {
			setShouldShowProgressBar(true);
		} else {
			return false;
		}
		return true;
	}

	public void setWebListener(OnWebViewEventListener webListener) {
		this.webListener = webListener;
	}

	public GroupCustomWebView getWebView() {
		return webView;
	}

	private void showErrorPage() {
		Handler handler = getHandler();
		if (handler != null) {
			handler.removeCallbacks(delayedHideRunnable);
		}
		// More than two children is taken to mean the error page is already attached, so it is not
		// added twice.
		if (getChildCount() > 2) {
			return;
		}
		// Inflated once and reused; the retry image and the retry text share one click listener.
		if (errorPage == null) {
			errorPage = View.inflate(context, R.layout.online_error, null);
			
			View.OnClickListener clickListener = new ReloadClickListener();
			try {
				View imageView = errorPage.findViewById(R.id.online_error_img_retry);
				TextView btn = (TextView) errorPage.findViewById(R.id.online_error_btn_retry);
				btn.setTextSize(14);
				btn.setOnClickListener(clickListener);
				imageView.setOnClickListener(clickListener);
			} catch (Throwable e) {
				LOG.e("initErrorPage", e);
			}
		}

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.bottomMargin = lp.topMargin = GroupUtil.dipToPixel(getContext(), 100);

		// addView rejects a view that still has a parent, so the page is detached first.
		if (errorPage.getParent() != null) {
			ViewGroup currParentView = (ViewGroup) errorPage.getParent();
			currParentView.removeView(errorPage);
		}
		addView(errorPage, lp);
		// INVISIBLE keeps the web view's size; loadUrl makes it visible again.
		webView.setVisibility(INVISIBLE);
	}

	class ReloadClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Stops and clears the current page, then reloads the web view's stored URL; the error
			// page stays until an event 6 schedules its removal.
			clearWebView();
			loadUrl(webView.getmUrl());
		}
	}

	@Override
	public void onWebViewEvent(CustomWebView webView, int event, Object obj) {
		switch (event) {
		case 1:
			if (shouldShowProgressBar
					&& !isRefreshing()) {
				setRefreshing(true);
			}
			break;
		
		case 7:
			// obj must be an Integer here; at 100 or above, the spinner is stopped after 500 ms.
			if ((Integer)obj >= 100) {
				this.postDelayed(stopRefreshRunnable, 500);
			}
			break;
		
		case 4:
				// Shown only when obj equals this exact text and PluginRely.getNetType() returns
				// -1.
				if ("网页无法打开".equals(obj) && PluginRely.getNetType() == -1) {
					showErrorPage();
					LOG.e("EVENT_ON_RECV_TITLE 网页无法打开");
				}
			break;
		case 3:
			// Posting instead of calling setRefreshing directly defers the stop to a later
			// message-queue turn; events 0 and 5 do the same.
			if (isRefreshing()) {
				post(stopRefreshRunnable);
			}
			// The load-finish listener is called on every event 3, whether or not a spinner was
			// running.
			if (webPageLoadFinishListener != null) {
				webPageLoadFinishListener.onWebPageLoadFinish();
			}
			break;
		
		case 0:
			if (isRefreshing()) {
				post(stopRefreshRunnable);
			}
			// Event 0 always shows the error page, even when no spinner was running.
			showErrorPage();
			break;

		case 6:
			Handler handler = getHandler();
			if (handler != null) {
				handler.postDelayed(delayedHideRunnable, 200);
			}
			break;
			
		case 5:
			if (isRefreshing()) {
				post(stopRefreshRunnable);
			}
			break;
			
		case 8:
			if (shouldShowProgressBar
					&& !isRefreshing()) {
				setRefreshing(true);
			}
			break;
		}
		// Forwarded after local handling for every event, including values with no case above.
		if (webListener != null) {
			webListener.onWebViewEvent(webView, event, obj);
		}
	}

	public void clearWebView() {
		webView.stopLoading();
		webView.clearView();
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
		// Restores the visibility that showErrorPage removed; it does not detach the error page.
		webView.setVisibility(VISIBLE);
	}

	public void setCacheMode(int mode) {
		webView.setCacheMode(mode);
	}

	public void setShouldShowProgressBar(boolean show) {
		this.shouldShowProgressBar = show;
	}
	
	public boolean hideLoadProgress(){
		// Returns true only if a running spinner was stopped; stopLoading is attempted whenever
		// the web view exists.
		boolean result = false;
		if (webView != null) {
			try {
			webView.stopLoading();
			
				if (isRefreshing() ) {
					setRefreshing(false);
					result = true;
				}
				
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	@Override
	public void onThemeChanged(boolean themeMode) {
		// themeMode is ignored; the color is re-read from ThemeManager for the current theme.
		setColorSchemeColors(ThemeManager.getInstance().getColor(R.color.theme_color_font));
	}
	
	public void disablePullToRefresh() {
        setEnabled(false);
    }
	
	public void enablePullToRefresh() {
		setEnabled(true);
	}
	
	public void setOnWebPageLoadFinishListener(ImageLoadListener webPageLoadFinishListener) {
		this.webPageLoadFinishListener = webPageLoadFinishListener;
	}

	/**
	 * Returns this same object, typed as its base class.
	 */
	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return this;
	}
}
