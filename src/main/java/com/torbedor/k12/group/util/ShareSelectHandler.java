/*
 * Routes the channel chosen in the share dialog: poster opens the poster dialog, group opens the
 * group picker, and every other non-empty type goes through the install and network checks and the
 * normal share flow in ShareUtils.
 */
package com.torbedor.k12.group.util;

import android.app.Activity;
import android.text.TextUtils;

import com.torbedor.k12.group.model.ShareBean;
import com.torbedor.k12.group.view.ShareSelectListener;

final class ShareSelectHandler implements ShareSelectListener {

    private Activity activity;

    ShareSelectHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShareSelected(ShareBean shareBean) {
        // A null bean or empty type is ignored.
        if (shareBean != null && !TextUtils.isEmpty(shareBean.shareType)) {
            String shareType = shareBean.shareType;
            int res_type = -1;
            // The hash only narrows the case; the equals check sets res_type to 0 for poster and 1
            // for group and leaves -1 otherwise, even on a hash collision. For example weixin
            // stays -1 and falls through to checkToShare.
            switch(shareType.hashCode()) {
                case -982450867:
                    if (shareType.equals("poster")) {
                        res_type = 0;
                    }
                    break;
                case 98629247:
                    if (shareType.equals("group")) {
                        res_type = 1;
                    }
                    break;
            }
            switch (res_type) {
                case 0: {
                    ShareUtils.showSharePosterDialog(activity, shareBean);
                    return;
                }
                case 1: {
                    ShareUtils.showShareGroupDialog(shareBean);
                    return;
                }
            }
            ShareUtils.checkToShare(shareBean);
        }
    }
}
