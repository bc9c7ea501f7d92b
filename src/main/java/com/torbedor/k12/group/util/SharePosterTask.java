/*
 * Runnable, posted to the UI thread, that builds a PosterDialog for the share data, shows it and
 * then records a share click event.
 */
package com.torbedor.k12.group.util;

import android.app.Activity;

import com.torbedor.k12.group.model.ShareBean;
import com.torbedor.k12.group.ui.dialog.PosterDialog;

final class SharePosterTask implements Runnable {
    private Activity activity;
    private ShareBean bean;

    SharePosterTask(Activity activity, ShareBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public final void run() {
        PosterDialog posterDialog = new PosterDialog(activity);
        posterDialog.setData(bean);
        posterDialog.show();
        ShareUtils.trackShareClick(bean);
    }
}
