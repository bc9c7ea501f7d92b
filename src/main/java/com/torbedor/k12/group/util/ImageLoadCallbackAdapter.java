/*
 * Forwards image-load outcomes to a BitmapUtil.ImageLoadCallback along with the request key, with
 * no tag or recycle checks; success passes false as the third argument and errors pass null.
 */
package com.torbedor.k12.group.util;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.base.ErrorVolley;

final class ImageLoadCallbackAdapter implements ImageListener {
    private BitmapUtil.ImageLoadCallback callback;
    private String key;

    ImageLoadCallbackAdapter(BitmapUtil.ImageLoadCallback callback, String key) {
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final void onResponse(ImageContainer response, boolean isImmediate) {
        // A null callback drops the response.
        if (callback != null) {
            callback.onSuccess(response.getBitmap(), key, false);
        }
    }

    @Override
    public final void onErrorResponse(ErrorVolley error) {
        if (callback != null) {
            callback.onError(error, key, null);
        }
    }
}
