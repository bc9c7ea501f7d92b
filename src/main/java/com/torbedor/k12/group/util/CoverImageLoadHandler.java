/*
 * Puts a loaded image into a BookCoverView and reports the outcome to an optional
 * ImageLoadCallback. Both paths compare the view's String tag with the cache key, so stale loads
 * leave the view alone.
 */
package com.torbedor.k12.group.util;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.k12.group.ui.adapter.callback.ImageLoadCallback;
import com.torbedor.k12.group.ui.widget.BookCoverView;

final class CoverImageLoadHandler implements ImageListener {
    private BookCoverView coverView;
    private ImageLoadCallback callback;

    CoverImageLoadHandler(BookCoverView coverView, ImageLoadCallback callback) {
        this.coverView = coverView;
        this.callback = callback;
    }

    @Override
    public final void onResponse(ImageContainer response, boolean isImmediate) {
        Object tag = coverView.getTag();
        if (tag != null && tag instanceof String) {
            String tagKey = (String) tag;
            // Success is reported only when the bitmap is usable and the key matches; a stale or
            // recycled response produces no callback at all.
            if (!CommonUtil.isRecycle(response.mBitmap) && response.mCacheKey.equals(tagKey)) {
                coverView.setImageBitmap(response.mBitmap, true);
                ImageLoadCallback callback = CoverImageLoadHandler.this.callback;
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }
    }

    @Override
    public final void onErrorResponse(ErrorVolley error) {
        Object tag = coverView.getTag();
        if (tag != null && tag instanceof String) {
            String tagKey = (String) tag;
            if (error != null && error.mCacheKey.equals(tagKey)) {
                coverView.setCoverDefault();
            }
        }

        // Unlike success, failure reaches the callback whether or not the key matched the tag, so
        // an error for a stale request still triggers onFail.
        ImageLoadCallback callback = CoverImageLoadHandler.this.callback;
        if (callback != null) {
            callback.onFail(null);
        }
    }
}
