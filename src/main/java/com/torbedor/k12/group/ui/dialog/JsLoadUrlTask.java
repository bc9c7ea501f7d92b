/*
 * Runnable that loads a prepared javascript: URL into a WebView; synchronInputInfo posts it to the
 * UI thread, and the owner reference it holds is never read.
 */
package com.torbedor.k12.group.ui.dialog;

import android.webkit.WebView;

final class JsLoadUrlTask implements Runnable {
    private CommentInputManager owner;
    private WebView webView;
    private String script;

    JsLoadUrlTask(CommentInputManager owner, WebView webView, String script) {
        this.owner = owner;
        this.webView = webView;
        this.script = script;
    }

    @Override
    public final void run() {
        webView.loadUrl(script);
    }

}
