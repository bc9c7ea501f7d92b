/*
 * Retry handler for the poster dialog's error view. It restores the poster area's background
 * drawable and reruns loadPoster with the stored share URLs, so setData must have been called
 * first.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.ui.widget.EmptyView;

final class PosterRetryListener implements EmptyView.OnViewClickListener {
    private PosterDialog dialog;

    PosterRetryListener(PosterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.posterLayout.setBackgroundResource(R.drawable.shape_bg_share_dialog);
        dialog.loadPoster(dialog.shareBean.posterUrl, dialog.shareBean.url);
    }
}
