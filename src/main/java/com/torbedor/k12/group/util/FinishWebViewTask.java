/*
 * Runnable that closes the group web view page and reports a go-back result. It takes the hosting
 * activity from the web view's context, falling back to the current activity and moving up to a
 * parent activity. If that activity manages cover fragments and a GroupWebViewFragment is on top,
 * that fragment is finished with animation. The result is reported on every path except when no
 * activity is found.
 */
package com.torbedor.k12.group.util;

import android.app.Activity;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.CoverFragmentManager;
import com.torbedor.k12.group.fragment.GroupWebViewFragment;

final class FinishWebViewTask implements Runnable {
    private GroupJavaScriptAction action;
    private int type;
    private String data;

    FinishWebViewTask(GroupJavaScriptAction action, int type, String data) {
        this.action = action;
        this.type = type;
        this.data = data;
    }

    @Override
    public final void run() {
        Activity activity;
        // A missing web view or a context that is not an Activity falls back to the current plugin
        // activity.
        if (action.webView == null || !(action.webView.getContext() instanceof Activity)) {
            activity = PluginRely.getCurrActivity();
        } else {
            activity = (Activity)action.webView.getContext();
        }

        // An embedded activity is replaced by its parent, so the fragment check runs on the outer
        // activity.
        if (activity != null && activity.getParent() != null) {
            activity = activity.getParent();
        }

        if (activity == null) {
            return;
        }

        if (activity instanceof ActivityBase) {
            CoverFragmentManager fragmentManager = ((ActivityBase)activity).getCoverFragmentManager();
            // Only a GroupWebViewFragment on top is finished; any other top fragment stays, but
            // the result is still reported.
            if (fragmentManager != null && fragmentManager.getTopFragment() != null && fragmentManager.getTopFragment() instanceof GroupWebViewFragment) {
                fragmentManager.finishFragmentWithAnimation(fragmentManager.getTopFragment());
            }
            action.reportGoBackResult(type, data);
        } else {
            action.reportGoBackResult(type, data);
        }
    }
}
