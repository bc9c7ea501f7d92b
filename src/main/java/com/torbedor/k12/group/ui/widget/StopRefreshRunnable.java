/*
 * Posted task that ends GroupProgressWebView's refresh by calling setRefreshing(false).
 */
package com.torbedor.k12.group.ui.widget;

final class StopRefreshRunnable implements Runnable {

    private GroupProgressWebView webView;

    StopRefreshRunnable(GroupProgressWebView v) {
        this.webView = v;
    }

    @Override
    public final void run() {
        webView.setRefreshing(false);
    }
}
