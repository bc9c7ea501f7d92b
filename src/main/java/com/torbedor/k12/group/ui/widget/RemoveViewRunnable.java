/*
 * Removes GroupProgressWebView's error page from the web view's parent, but only when that parent
 * has more than two children, then asks the parent to redraw. Nothing happens if the web view has
 * no parent.
 */
package com.torbedor.k12.group.ui.widget;

import android.view.ViewGroup;

final class RemoveViewRunnable implements Runnable {

    private GroupProgressWebView web;

    RemoveViewRunnable(GroupProgressWebView v) {
        web = v;
    }

    @Override
    public final void run() {
        ViewGroup parent = (ViewGroup) web.webView.getParent();
        if (parent != null) {
            if (parent.getChildCount() > 2) {
                parent.removeView(web.errorPage);
            }
            parent.postInvalidate();
        }
    }
}
