/*
 * Retries the poster from the error view: restores the container's dialog background and re-runs
 * showPoster with the current bean's poster and share URLs.
 */
package com.torbedor.k12.group.ui.dialog;

import android.view.View;

import com.torbedor.k12.group.R;
import com.torbedor.k12.group.ui.widget.EmptyView;

final class PosterEmptyViewListener implements EmptyView.OnViewClickListener
{
    private SharePosterDialog posterDialog;

    PosterEmptyViewListener(SharePosterDialog posterDialog)
    {
        this.posterDialog = posterDialog;
    }

    @Override
    public final void onClick(View view)
    {
        // The background is set again before reloading because the fade-end listener cleared it
        // the last time a web poster appeared.
        this.posterDialog.posterLayout.setBackgroundResource(R.drawable.shape_bg_share_dialog);
        this.posterDialog.showPoster(this.posterDialog.shareBean.posterUrl, this.posterDialog.shareBean.url);
    }
}
