/*
 * Callback set covering several unrelated events: animator lifecycle through AnimatorHandle,
 * clicks and focus changes on a ViewDrawable, bitmap success or error keyed by a string, plain
 * success and failure messages, and a web page finishing loading. An implementer must supply every
 * method.
 */
package com.torbedor.k12.group.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.torbedor.k12.group.ui.anim.AnimatorHandle;
import com.torbedor.k12.group.ui.drawable.ViewDrawable;

public interface ImageLoadListener {
    void onAnimationCancel(AnimatorHandle animator);

    void onAnimationEnd(AnimatorHandle animator);

    void onAnimationRepeat(AnimatorHandle animator);

    void onAnimationStart(AnimatorHandle animator);

    void onClick(ViewDrawable touchableDrawable);

    void onError(Exception exception, String key, Drawable drawable);

    void onFail(String msg);

    void onFocusChange(ViewDrawable touchableDrawable, boolean hasFocus);

    void onSuccess(Bitmap bitmap, String key, boolean flag);

    void onSuccess(String msg);

    void onWebPageLoadFinish();
}
