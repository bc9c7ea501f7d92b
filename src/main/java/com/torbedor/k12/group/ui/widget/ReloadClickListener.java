/*
 * On click, makes GroupProgressWebView's inner web view visible again, stops any load in progress
 * and reloads the page.
 */
package com.torbedor.k12.group.ui.widget;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

    private GroupProgressWebView webView;

    ReloadClickListener(GroupProgressWebView v) {
        this.webView = v;
    }

    @Override
    public final void onClick(View v) {
        webView.webView.setVisibility(View.VISIBLE);
        webView.webView.stopLoading();
        webView.webView.reload();
    }
}
