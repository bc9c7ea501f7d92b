package com.torbedor.k12.group.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.torbedor.k12.group.ui.anim.GroupAnimator;
import com.torbedor.k12.group.ui.drawable.TouchableDrawable;

/**
 * One wide callback mixing animation, touch, focus, image and page events; every implementer must
 * provide all methods, even ones its caller never fires.
 */
public interface ImageLoadListener {
    void onAnimationCancel(GroupAnimator animator);

    void onAnimationEnd(GroupAnimator animator);

    void onAnimationRepeat(GroupAnimator animator);

    void onAnimationStart(GroupAnimator animator);

    void onClick(TouchableDrawable touchableDrawable);

    void onError(Exception exception, String key, Drawable drawable);

    void onFail(String msg);

    void onFocusChange(TouchableDrawable touchableDrawable, boolean hasFocus);

    void onSuccess(Bitmap bitmap, String key, boolean flag);

    void onSuccess(String msg);

    void onWebPageLoadFinish();
}
