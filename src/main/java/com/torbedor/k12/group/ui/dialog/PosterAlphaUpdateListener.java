/*
 * Fades the poster web view in by copying each frame's animated fraction into its alpha.
 */
package com.torbedor.k12.group.ui.dialog;

import android.animation.ValueAnimator;

final class PosterAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    private SharePosterDialog posterDialog;

    PosterAlphaUpdateListener(SharePosterDialog posterDialog)
    {
        this.posterDialog = posterDialog;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        // The fade runs linearly from 0 to 1 over 200 ms, so at 100 ms the fraction and alpha are
        // 0.5.
        float fraction = animation.getAnimatedFraction();
        this.posterDialog.webView.setAlpha(fraction);
    }
}
