/*
 * Clears the poster container's background once the fade-in animator finishes, leaving the
 * faded-in web view with no background drawable behind it.
 */
package com.torbedor.k12.group.ui.dialog;

import android.animation.Animator;

final class PosterAnimatorListener implements Animator.AnimatorListener
{
    private SharePosterDialog posterDialog;

    PosterAnimatorListener(SharePosterDialog posterDialog)
    {
        this.posterDialog = posterDialog;
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animator animation)
    {
        // Android also calls onAnimationEnd after cancel(), so the background is cleared when the
        // dismiss listener cancels the fade too.
        if (this.posterDialog.posterLayout != null)
            this.posterDialog.posterLayout.setBackgroundDrawable(null);
    }

    @Override
    public final void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public final void onAnimationRepeat(Animator animation)
    {
    }
}
