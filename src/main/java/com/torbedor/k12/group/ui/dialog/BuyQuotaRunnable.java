/*
 * Opens the points mall page for buying reply items, as the action that ReplyInputView runs after
 * a login check.
 */
package com.torbedor.k12.group.ui.dialog;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.k12.group.util.ApiUrls;

final class BuyQuotaRunnable implements Runnable {
    private ReplyInputView inputView;
    BuyQuotaRunnable(ReplyInputView inputView) {
        super();
        this.inputView = inputView;
    }

    public final void run() {
        String url = ApiUrls.POINTS_MALL_URL + "&hash=reply&integralIndex=1";
        // String.format puts "reply" into any format specifier in the combined string; the
        // appended query part has none of its own.
        url = String.format(url, "reply");
        url = PluginRely.appendURLParam(url);
        // The page is started for a result with request code 8473 from the input view's activity.
        PluginRely.startActivityOrFragmentForResult(inputView.activity, url, null, 8473, true);
    }
}
